/*
 * Holds the registry key for the mod's distortion_world_biome, which NeoForgeBiomeModifications
 * uses to target that single biome with its distortion-world features.
 */
package com.braledor.legendarymonuments.world.gen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class ModBiomeModifications {
    public static final ResourceKey<Biome> DISTORTION_WORLD_BIOME = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_world_biome"));
}
