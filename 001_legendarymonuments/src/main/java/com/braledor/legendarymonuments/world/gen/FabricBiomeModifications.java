package com.braledor.legendarymonuments.world.gen;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.world.ModPlacedFeatures;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1959;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6908;
import net.minecraft.class_7924;

/**
 * Attaches each placed feature to its biome selection. Every call uses step field_13178 except the
 * mini mountains, which run in step field_13173.
 */
public class FabricBiomeModifications {
    /**
     * Biome membership comes from the tag legendarymonuments:has_tree_of_life. If the tag lists no
     * biomes, aurora essence is placed nowhere.
     */
    private static final class_6862<class_1959> HAS_TREE_OF_LIFE_BIOMES =
            class_6862.method_40092(class_7924.field_41236,
                    class_2960.method_60655("legendarymonuments", "has_tree_of_life"));

    /**
     * Three entries target the same Distortion World biome key. If that biome does not exist,
     * those selectors match nothing.
     */
    public static void register() {
        // Register the footprint feature to all overworld biomes
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.FOOTPRINT_PLACED_KEY
        );

        // Add the stake feature to all Nether biomes
        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheNether(),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.STAKE_PLACED_KEY
        );

        // Add the ilex shrine feature to tagged biomes
        BiomeModifications.addFeature(
                BiomeSelectors.tag(class_6908.field_36517),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.ILEX_SHRINE_PLACED_KEY
        );

        // Add cosmic dust feature to End biomes
        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheEnd(),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.COSMIC_DUST_PLACED_KEY
        );

        // Add aurora essence to biomes tagged as having trees of life
        BiomeModifications.addFeature(
                BiomeSelectors.tag(HAS_TREE_OF_LIFE_BIOMES),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.AURORA_ESSENCE_PLACED_KEY
        );

        // Add distortion trees to the Distortion World biome
        BiomeModifications.addFeature(
                BiomeSelectors.includeByKey(ModBiomeModifications.DISTORTION_WORLD_BIOME),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.DISTORTION_TREE_PLACED_KEY
        );

        // Add mini mountains to the Distortion World biome
        BiomeModifications.addFeature(
                BiomeSelectors.includeByKey(ModBiomeModifications.DISTORTION_WORLD_BIOME),
                class_2893.class_2895.field_13173,
                ModPlacedFeatures.MINI_MOUNTAIN_PLACED_KEY
        );

        // Add distortion islands and decorations to the Distortion World biome
        BiomeModifications.addFeature(
                BiomeSelectors.includeByKey(ModBiomeModifications.DISTORTION_WORLD_BIOME),
                class_2893.class_2895.field_13178,
                ModPlacedFeatures.DISTORTION_ISLAND_DECORATION_PLACED_KEY
        );

        LegendaryMonuments.LOGGER.info("Registered Fabric biome modifications");
    }
}
