// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.DimensionPadding: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** How far a jigsaw structure keeps from the level's floor and ceiling. */
public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    public static final Codec<DimensionPadding> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("bottom", 0).forGetter(DimensionPadding::bottom),
            Codec.INT.optionalFieldOf("top", 0).forGetter(DimensionPadding::top)
    ).apply(i, DimensionPadding::new));
}
