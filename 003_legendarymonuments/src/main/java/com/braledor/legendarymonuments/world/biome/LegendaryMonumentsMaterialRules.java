package com.braledor.legendarymonuments.world.biome;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_5932;
import net.minecraft.class_6686;

/**
 * Builds the overworld surface rules that are registered through TerraBlender.
 */
public class LegendaryMonumentsMaterialRules {

    /**
     * Block fields must be set before makeStateRule reads them. A null block throws
     * IllegalStateException instead of building a rule with no block.
     */
    public static class_6686.class_6708 makeRules() {
        // Initialize blocks when actually needed, not at class load time
        ModBlocks.ensureSurfaceRuleBlocksInitialized();

        // Basic blocks
        class_6686.class_6708 GRASS_BLOCK = makeStateRule(class_2246.field_10219);
        class_6686.class_6708 DIRT = makeStateRule(class_2246.field_10566);
        class_6686.class_6708 THALIC_SAND = makeStateRule(ModBlocks.THALIC_SAND);
        class_6686.class_6708 THALIC_SANDSTONE = makeStateRule(ModBlocks.THALIC_SANDSTONE);
        class_6686.class_6708 THALIC_DIRT = makeStateRule(ModBlocks.THALIC_DIRT);

        // Conditions
        class_6686.class_6693 isAtOrAboveWaterLevel = class_6686.method_39057(-1, 0);

        // Surface layer (grass or dirt)
        class_6686.class_6708 grassSurface = class_6686.method_39050(
                class_6686.method_39049(isAtOrAboveWaterLevel, GRASS_BLOCK),
                DIRT
        );

        // Desert layers (thalic materials)
        class_6686.class_6708 desertSurface = class_6686.method_39050(
                // Thalic Sand on top, Thalic Sandstone under sand
                class_6686.method_39049(
                        class_6686.method_40023(0, false, 0, class_5932.field_29314),
                        THALIC_SAND
                ),
                class_6686.method_39049(
                        class_6686.method_40023(0, true, 6, class_5932.field_29314),
                        THALIC_SANDSTONE
                ),
                // Thalic Dirt under the sandstone, down to the deepest floor layer (30); stone stays below
                class_6686.method_39049(
                        class_6686.method_40023(0, true, 30, class_5932.field_29314),
                        THALIC_DIRT
                )
        );

        // The sequence uses the first rule whose condition matches, so the biome-specific branches
        // must stay ahead of the catch-all floor rule. Plains of Death gets the thalic layers with
        // no floor condition of its own; each layer keeps to its depth below the floor.
        return class_6686.method_39050(
                // Plains of Death: Desert surface everywhere
                class_6686.method_39049(
                        class_6686.method_39055(LegendaryMonumentsBiomes.PLAINS_OF_DEATH),
                        desertSurface
                ),
                // DYNA_PLAINS: Normal surface anywhere it reaches surface
                class_6686.method_39049(
                        class_6686.method_39055(LegendaryMonumentsBiomes.DYNA_PLAINS),
                        class_6686.method_39049(class_6686.field_35222, grassSurface)
                ),
                // Everything else: Normal surface on the floor
                class_6686.method_39049(
                        class_6686.field_35222,
                        grassSurface
                )
        );
    }

    /**
     * Fails at build time on a block that is not yet registered.
     */
    private static class_6686.class_6708 makeStateRule(class_2248 block) {
        if (block == null) {
            throw new IllegalStateException("Tried to build a surface rule with an uninitialized block");
        }
        return class_6686.method_39047(block.method_9564());
    }
}
