// Stand-in for Minecraft's net.minecraft.world.entity.RelativeMovement: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT
}
