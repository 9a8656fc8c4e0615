/*
 * Holds the level key and the dimension-type key for the Hall of Origin dimension, plus a register
 * method that only logs.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Hall of Origin void dimension keys.
 */
public class HallOfOriginWorld {

    /**
     * HallOfOriginTeleporter looks up the ServerLevel with this key, and the teleport returns
     * false when that lookup gives null. It also compares the key by identity to limit void-fall
     * handling to this dimension.
     */
    public static final ResourceKey<Level> HALL_OF_ORIGIN_WORLD_KEY =
        ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "hall_of_origin_world")
        );

    /**
     * This key sits in the dimension-type registry and is separate from the level key.
     */
    public static final ResourceKey<DimensionType> HALL_OF_ORIGIN_WORLD_TYPE_KEY =
        ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "hall_of_origin_world_type")
        );

    /**
     * Writes a log line only and leaves every registry unchanged.
     */
    public static void register() {
        LegendaryMonuments.LOGGER.info("Registering Hall of Origin void dimension");
    }
}
