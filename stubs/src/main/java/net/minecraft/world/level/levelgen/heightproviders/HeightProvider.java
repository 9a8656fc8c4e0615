// Stand-in for Minecraft's net.minecraft.world.level.levelgen.heightproviders.HeightProvider: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

/** A y between two anchors, drawn uniformly or (trapezoid with no plateau) peaked in the middle. */
public class HeightProvider {
    /**
     * Reads plain integers for min_inclusive and max_inclusive and a triangle flag, unlike
     * Minecraft, whose codec takes vertical anchor objects and dispatches on a type field.
     */
    public static final Codec<HeightProvider> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_inclusive").forGetter((HeightProvider h) -> h.min.y()),
            Codec.INT.fieldOf("max_inclusive").forGetter((HeightProvider h) -> h.max.y()),
            Codec.BOOL.optionalFieldOf("triangle", false).forGetter((HeightProvider h) -> h.triangle)
    ).apply(i, (min, max, triangle) -> new HeightProvider(VerticalAnchor.absolute(min), VerticalAnchor.absolute(max), triangle)));
    private final VerticalAnchor min;
    private final VerticalAnchor max;
    private final boolean triangle;

    public HeightProvider(VerticalAnchor min, VerticalAnchor max, boolean triangle) {
        this.min = min;
        this.max = max;
        this.triangle = triangle;
    }

    public int sample(RandomSource random, WorldGenerationContext context) {
        int lo = min.resolveY(context);
        int hi = max.resolveY(context);
        if (lo > hi) return lo;
        if (!triangle) return lo + random.nextInt(hi - lo + 1);
        int half = (hi - lo) / 2;
        return lo + random.nextInt(half + 1) + random.nextInt(hi - lo - half + 1);
    }
}
