// Stand-in for Minecraft's net.minecraft.client.Camera: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public Vec3 getPosition() {
        return position;
    }
}
