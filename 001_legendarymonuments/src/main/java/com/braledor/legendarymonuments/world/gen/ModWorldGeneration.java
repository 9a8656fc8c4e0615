package com.braledor.legendarymonuments.world.gen;

import com.braledor.legendarymonuments.LegendaryMonuments;

/**
 * Coordinador de generación de mundo. Delega el registro de minerales
 * en ModOreGeneration.PLATFORM_ORE_HOOK.
 */
public class ModWorldGeneration {
    /**
     * Hook failures are caught inside generateOres, so this line is logged even after one.
     */
    public static void generateModWorldGen() {
        ModOreGeneration.generateOres();
        LegendaryMonuments.LOGGER.info("Registered ore generation features");
    }
}
