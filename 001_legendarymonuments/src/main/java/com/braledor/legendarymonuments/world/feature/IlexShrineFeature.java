/*
 * Places a single shrine block on open ground near the feature origin. place first passes a 20%
 * roll, then tries up to eight random columns within 6 blocks on x and z. Each column is snapped
 * to the surface by getTopSolidBlock and tested by isValidShrinePosition, which uses isLeavesBlock
 * to reject tree canopies. The first column that passes gets the block; if none does, nothing is
 * written and place returns false.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Feature para spawnar ilex shrines na superfície
 */
public class IlexShrineFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * The only instance, since the constructor is private; register and world generation share
     * this object.
     */
    public static final Feature<NoneFeatureConfiguration> INSTANCE = new IlexShrineFeature();

    private IlexShrineFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    /**
     * Registers INSTANCE under the id legendarymonuments:ilex_shrine_feature in the feature
     * registry.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "ilex_shrine_feature"),
                INSTANCE);
        LegendaryMonuments.LOGGER.info("Registered Ilex Shrine feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        BlockPos pos = context.origin();
        RandomSource random = context.random();

        // 20% chance de spawnar
        if (random.nextFloat() > 0.2f) {
            return false;
        }

        // Procurar uma posição válida em um raio de 6 blocos
        BlockPos placePos = null;
        int maxAttempts = 8;

        // The loop ends at the first valid position or after eight tries, so each run uses a
        // varying amount of randomness.
        for (int i = 0; i < maxAttempts && placePos == null; i++) {
            // nextInt(13) - 6 yields -6..6, e.g. 0 gives -6 and 12 gives 6; the y offset is 0
            // because getTopSolidBlock replaces the height anyway.
            BlockPos checkPos = pos.offset(
                    random.nextInt(13) - 6,
                    0,
                    random.nextInt(13) - 6
            );

            // Encontrar a superfície mais alta
            checkPos = getTopSolidBlock(world, checkPos);

            if (isValidShrinePosition(world, checkPos)) {
                placePos = checkPos;
            }
        }

        if (placePos == null) {
            return false;
        }

        // Spawnar o shrine
        world.setBlock(placePos, ModBlocks.ILEX_SHRINE.defaultBlockState(), 3);

        LegendaryMonuments.LOGGER.debug("Spawned Ilex Shrine at {}", placePos);
        return true;
    }

    private BlockPos getTopSolidBlock(WorldGenLevel world, BlockPos pos) {
        // MOTION_BLOCKING_NO_LEAVES gives the Y just above the highest motion-blocking block while
        // ignoring leaves, so the result is the first free cell over the ground, beneath any
        // canopy.
        int topY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                pos.getX(), pos.getZ());
        return new BlockPos(pos.getX(), topY, pos.getZ());
    }

    /**
     * Needs air at pos and directly above it, solid non-leaf ground beneath it, and no leaves
     * anywhere in the 3x3 layer under pos.
     */
    private boolean isValidShrinePosition(WorldGenLevel world, BlockPos pos) {
        // Verificar se há ar na posição e no bloco acima
        if (!world.getBlockState(pos).isAir() || !world.getBlockState(pos.above()).isAir()) {
            return false;
        }

        // Verificar se há um bloco sólido abaixo
        BlockState below = world.getBlockState(pos.below());
        if (!below.isSolid() || isLeavesBlock(below)) {
            return false;
        }

        // Verificar se não está muito perto de folhagens (evitar spawnar no topo de árvores)
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The 3x3 scan includes the centre, so leaves on any ground block next to the one
                // beneath pos refuse the site.
                if (isLeavesBlock(world.getBlockState(pos.below().offset(x, 0, z)))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks three things in turn: the leaves tag, a fixed list of vanilla leaf blocks, and then
     * any block whose registry path contains "leaves". The last check also catches untagged blocks
     * from other namespaces.
     */
    private boolean isLeavesBlock(BlockState state) {
        // Verificar por tag de leaves
        if (state.is(BlockTags.LEAVES)) {
            return true;
        }

        // Verificar blocos específicos de leaves
        if (state.is(Blocks.OAK_LEAVES) ||
                state.is(Blocks.BIRCH_LEAVES) ||
                state.is(Blocks.SPRUCE_LEAVES) ||
                state.is(Blocks.JUNGLE_LEAVES) ||
                state.is(Blocks.ACACIA_LEAVES) ||
                state.is(Blocks.DARK_OAK_LEAVES) ||
                state.is(Blocks.MANGROVE_LEAVES) ||
                state.is(Blocks.CHERRY_LEAVES) ||
                state.is(Blocks.AZALEA_LEAVES) ||
                state.is(Blocks.FLOWERING_AZALEA_LEAVES)) {
            return true;
        }

        // Verificar pelo nome do bloco no registro
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().contains("leaves");
    }
}
