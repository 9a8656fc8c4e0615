/*
 * Holds identifiers for the Distortion World: a level key, a separate dimension-type key and a
 * gravity factor constant. The register method only writes a log line.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Distortion World dimension keys and constants
 */
public class DistortionWorld {

    /**
     * DistortionTeleporter uses this key to fetch the ServerLevel and compares it with != against
     * the player's dimension. ResourceKey.create returns one shared instance for each registry and
     * location, so that identity check works.
     */
    public static final ResourceKey<Level> DISTORTION_WORLD_KEY =
        ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_world")
        );

    /**
     * Names the dimension type, which is a different registry from the level key above.
     */
    public static final ResourceKey<DimensionType> DISTORTION_WORLD_TYPE_KEY =
        ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_world_type")
        );

    // Gravity multiplier for the dimension
    public static final float GRAVITY_FACTOR = 0.33f;

    /**
     * Only logs; calling it changes no registry.
     */
    public static void register() {
        LegendaryMonuments.LOGGER.info("Registering Distortion World dimension");
    }
}
