// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.GeodeFeature: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;

/** Vanilla's geode; the stand-in draws no geode shells and places nothing. */
public class GeodeFeature extends Feature<GeodeConfiguration> {
    public GeodeFeature(Codec<GeodeConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<GeodeConfiguration> context) {
        return false;
    }
}
