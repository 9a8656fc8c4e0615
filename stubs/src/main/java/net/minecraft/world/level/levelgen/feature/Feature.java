// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = new OreFeature(null);

    /** The codec is what data packs decode configurations with; the stand-in builds them in code only. */
    public Feature(Codec<FC> codec) {
    }

    /** Places the feature at the context's origin; whether anything was placed. */
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
