/*
 * Declares the level key and the dimension-type key for the Reawakening Sanctum, both under the
 * legendarymonuments namespace.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * The class is final and has a private constructor, so it serves only as a holder for static
 * constants.
 */
public final class ReawakeningSanctumWorld {
    /**
     * This key names the level in the dimension registry.
     */
    public static final ResourceKey<Level> REAWAKENING_SANCTUM_KEY =
        ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "reawakening_sanctum")
        );

    /**
     * The dimension type gets its own key, distinct from the level key.
     */
    public static final ResourceKey<DimensionType> REAWAKENING_SANCTUM_TYPE_KEY =
        ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "reawakening_sanctum_type")
        );

    /**
     * Blocks instantiation.
     */
    private ReawakeningSanctumWorld() {}

    /**
     * Writes a single log line and registers nothing.
     */
    public static void register() {
        LegendaryMonuments.LOGGER.info("Registering Reawakening Sanctum void dimension");
    }
}
