// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height, boolean fixed) {
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, true); }

    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }

    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
