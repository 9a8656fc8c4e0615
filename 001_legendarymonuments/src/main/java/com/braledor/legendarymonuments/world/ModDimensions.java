package com.braledor.legendarymonuments.world;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.world.dimension.DistortionDimensionChunkGenerator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Initialization hook for dimension-related registrations.
 *
 * Registers the custom Distortion World chunk generator codec to CHUNK_GENERATOR.
 */
public class ModDimensions {

    /**
     * Must run during mod initialization, before the generator registry is frozen and before any
     * dimension that names legendarymonuments:distortion_chunk_generator as its generator type
     * loads.
     */
    public static void initialize() {
        // Register the custom Distortion World chunk generator
        Registry.register(
                BuiltInRegistries.CHUNK_GENERATOR,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_chunk_generator"),
                DistortionDimensionChunkGenerator.CODEC
        );
        LegendaryMonuments.LOGGER.info("Registered Distortion World chunk generator");
    }
}
