/*
 * Registers the mod's world-generation feature types by calling each feature class's static
 * register method in turn, then writes one log line.
 */
package com.braledor.legendarymonuments.world;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.world.feature.CosmicDustFeature;
import com.braledor.legendarymonuments.world.feature.DistortionIslandDecorationFeature;
import com.braledor.legendarymonuments.world.feature.DistortionTreeFeature;
import com.braledor.legendarymonuments.world.feature.DynaTreeFeature;
import com.braledor.legendarymonuments.world.feature.FootprintFeature;
import com.braledor.legendarymonuments.world.feature.IlexShrineFeature;
import com.braledor.legendarymonuments.world.feature.MiniMountainFeature;
import com.braledor.legendarymonuments.world.feature.StakeFeature;

public class ModFeatures {
    /**
     * There are eight calls, one per feature class. The log line is written only after all eight
     * have returned without throwing.
     */
    public static void registerFeatures() {
        FootprintFeature.register();
        StakeFeature.register();
        IlexShrineFeature.register();
        CosmicDustFeature.register();
        DynaTreeFeature.register();
        DistortionTreeFeature.register();
        MiniMountainFeature.register();
        DistortionIslandDecorationFeature.register();
        LegendaryMonuments.LOGGER.info("Registered mod features");
    }
}
