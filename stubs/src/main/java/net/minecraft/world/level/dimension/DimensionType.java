// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.dimension;

/** What a level's height range and ceiling are. */
public record DimensionType(boolean hasCeiling, int minY, int height) {
}
