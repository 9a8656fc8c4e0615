/*
 * Registers a LegendaryMonumentsOverworldRegion built from the legendarymonuments and overworld
 * pair with TerraBlender's Regions, then gives SurfaceRuleManager the rules from
 * LegendaryMonumentsMaterialRules.makeRules for the overworld category under the
 * legendarymonuments key. makeRules throws IllegalStateException here if a block it uses is still
 * null.
 */
package com.braledor.legendarymonuments.world.biome;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.class_2960;

import terrablender.api.Region;
import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

public class LegendaryMonumentsTerraBlender {

    public static void init() {
        LegendaryMonuments.LOGGER.info("[TerraBlender] Initializing biome injections for {}...", "legendarymonuments");

        Region overworldRegion = new LegendaryMonumentsOverworldRegion(class_2960.method_60655("legendarymonuments", "overworld"), 1);
        Regions.register(overworldRegion);

        SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD,
                "legendarymonuments", LegendaryMonumentsMaterialRules.makeRules());

        LegendaryMonuments.LOGGER.info("[TerraBlender] Biome injection complete for {}.", "legendarymonuments");
    }
}
