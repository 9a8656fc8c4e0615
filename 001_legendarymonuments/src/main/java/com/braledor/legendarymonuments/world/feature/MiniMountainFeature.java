/*
 * Builds a small dripstone-block mound on ground made of distortion stone or distortion
 * cobblestone. place calls findGround to locate an air or water cell resting on one of those
 * blocks within 64 blocks of the origin. It re-checks the block beneath, then stamps a fixed
 * layered pattern upward from that cell. No randomness from the context is used, so every mound
 * has the same shape and orientation. Blocks already inside the footprint are overwritten.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MiniMountainFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Shared instance passed to register; the public constructor still allows other instances to
     * be created.
     */
    public static final Feature<NoneFeatureConfiguration> MINI_MOUNTAIN_FEATURE = new MiniMountainFeature();

    public MiniMountainFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    /**
     * Registers MINI_MOUNTAIN_FEATURE as legendarymonuments:mini_mountain; unlike the other
     * features, nothing is logged.
     */
    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "mini_mountain"),
                MINI_MOUNTAIN_FEATURE
        );
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        LevelAccessor world = context.level();
        BlockPos origin = context.origin();

        // 64 bounds both passes of findGround, so up to 65 cells at or below the origin and 64
        // above it are examined.
        BlockPos grounded = findGround(world, origin, 64);
        if (grounded == null) return false;

        BlockState below = world.getBlockState(grounded.below());
        // Applies the same ground rule as findGround, so a non-null result from it passes here
        // while the world is unchanged in between.
        if (!below.is(ModBlocks.DISTORTION_COBBLESTONE) && !below.is(ModBlocks.DISTORTION_STONE)) return false;

        // Indexed as structure[y][z].charAt(x): 12 layers from the bottom up, each with 9 rows of
        // 10 characters. A '1' marks a dripstone block, and any other character leaves the world
        // untouched.
        String[][] structure = {
                {"0000000100", "0001111110", "0111111110", "0111111111", "1011111110", "0111111111", "0011011110", "0010111000", "0001000000"},
                {"0000000000", "0000111100", "0011101110", "0101111110", "0011111110", "0111111110", "0001011100", "0000010000", "0000000000"},
                {"0000000000", "0000001100", "0001101010", "0001111100", "0011111110", "0011111010", "0001011100", "0000010000", "0000000000"},
                {"0000000000", "0000000100", "0001101000", "0001111100", "0011111100", "0011111010", "0001011000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0001101000", "0001111100", "0011111100", "0001111000", "0001011000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0001101000", "0001111100", "0001110100", "0001111000", "0000011000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000101000", "0001111000", "0001010000", "0000111000", "0000010000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000101000", "0001111000", "0001010000", "0000110000", "0000000000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000100000", "0000111000", "0000010000", "0000000000", "0000000000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000000000", "0000111000", "0000010000", "0000000000", "0000000000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000000000", "0000110000", "0000010000", "0000000000", "0000000000", "0000000000", "0000000000"},
                {"0000000000", "0000000000", "0000000000", "0000100000", "0000010000", "0000000000", "0000000000", "0000000000", "0000000000"}
        };

        for (int y = 0; y < structure.length; y++) {
            String[] layer = structure[y];
            for (int z = 0; z < layer.length; z++) {
                String row = layer[z];
                for (int x = 0; x < row.length(); x++) {
                    if (row.charAt(x) == '1') {
                        // The grid's corner, not its centre, sits at grounded, so the mound
                        // spreads toward +x and +z. For example, layer 0, row 0, column 7 lands at
                        // grounded.offset(7, 0, 0).
                        BlockPos pos = grounded.offset(x, y, z);
                        // Flag 3 updates neighbours and sends the change to clients; whatever
                        // occupied the cell, air or water included, is replaced.
                        world.setBlock(pos, Blocks.DRIPSTONE_BLOCK.defaultBlockState(), 3);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns the first cell that is air or water with a distortion block directly under it, or
     * null when none of the 129 cells checked fits.
     */
    private BlockPos findGround(LevelAccessor world, BlockPos origin, int range) {
        // The downward pass runs first and starts at dy = 0, so the origin itself and any match
        // below it win over a nearer match above.
        for (int dy = 0; dy <= range; dy++) {
            BlockPos checkPos = origin.below(dy);
            // Verifica se o bloco de baixo é um dos válidos
            BlockState below = world.getBlockState(checkPos.below());
            BlockState atPos = world.getBlockState(checkPos);

            if ((below.is(ModBlocks.DISTORTION_COBBLESTONE) || below.is(ModBlocks.DISTORTION_STONE)) &&
                    (atPos.isAir() || atPos.is(Blocks.WATER))) {
                return checkPos;
            }
        }

        // Se não encontrar para baixo, tenta para cima
        for (int dy = 1; dy <= range; dy++) {
            BlockPos checkPos = origin.above(dy);
            BlockState below = world.getBlockState(checkPos.below());
            BlockState atPos = world.getBlockState(checkPos);

            if ((below.is(ModBlocks.DISTORTION_COBBLESTONE) || below.is(ModBlocks.DISTORTION_STONE)) && (atPos.isAir() || atPos.is(Blocks.WATER))) {
                return checkPos;
            }
        }

        return null;
    }

}
