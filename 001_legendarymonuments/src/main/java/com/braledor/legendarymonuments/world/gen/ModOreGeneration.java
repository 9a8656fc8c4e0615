/*
 * Runs a swappable ore-registration callback between log lines; until other code reassigns the
 * public PLATFORM_ORE_HOOK field, the default only logs a warning.
 */
package com.braledor.legendarymonuments.world.gen;

import com.braledor.legendarymonuments.LegendaryMonuments;

public class ModOreGeneration {

    public static Runnable PLATFORM_ORE_HOOK = () -> LegendaryMonuments.LOGGER.warn(
            "ModOreGeneration.PLATFORM_ORE_HOOK not wired by loader!");

    public static void generateOres() {
        LegendaryMonuments.LOGGER.info("Registering ore generation features...");
        // An exception from the hook is logged and swallowed, so the caller continues.
        try {
            PLATFORM_ORE_HOOK.run();
            LegendaryMonuments.LOGGER.info("Successfully registered ore generation features");
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error registering ore generation features", e);
        }
    }
}
