// Stand-in for Minecraft's net.minecraft.core.SectionPos: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core;

/** A 16x16x16 section's coordinates. */
public record SectionPos(int x, int y, int z) {
    public static SectionPos of(BlockPos pos) {
        return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
    }
}
