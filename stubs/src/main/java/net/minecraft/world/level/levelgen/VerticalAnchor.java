// Stand-in for Minecraft's net.minecraft.world.level.levelgen.VerticalAnchor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen;

/** An absolute y. */
public record VerticalAnchor(int y) {
    public static VerticalAnchor absolute(int y) {
        return new VerticalAnchor(y);
    }

    public int resolveY(WorldGenerationContext context) {
        return y;
    }
}
