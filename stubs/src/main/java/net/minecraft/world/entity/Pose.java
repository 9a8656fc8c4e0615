// Stand-in for Minecraft's net.minecraft.world.entity.Pose: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING, SLEEPING
}
