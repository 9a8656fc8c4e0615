/*
 * Declares resource keys that name two biomes in the legendarymonuments namespace in the biome
 * registry.
 */
package com.braledor.legendarymonuments.world.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * The keys hold no biome settings. They only identify biome entries, such as
 * legendarymonuments:dyna_plains, for registry lookups.
 */
public class LegendaryMonumentsBiomes {
    /**
     * Dyna Plains biome key
     */
    public static final ResourceKey<Biome> DYNA_PLAINS = ResourceKey.create(
        Registries.BIOME,
        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_plains")
    );

    /**
     * Plains of Death biome key
     */
    public static final ResourceKey<Biome> PLAINS_OF_DEATH = ResourceKey.create(
        Registries.BIOME,
        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "plains_of_death")
    );
}
