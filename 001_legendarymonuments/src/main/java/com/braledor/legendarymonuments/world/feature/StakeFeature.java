/*
 * Places one of four stake blocks on nether-type ground near the feature origin. place makes up to
 * five jittered tries, and each is snapped down to a floor by getTopSolidBlock and tested by
 * isValidStakePosition. The first try that passes receives a block chosen uniformly by
 * placeRandomStake. Because the downward walk starts only three blocks above each sample, it
 * reaches a ceiling only when the sample lies within three blocks of it. When no try passes,
 * nothing is written and place returns false.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Feature para spawnar stakes em locais específicos do Nether
 */
public class StakeFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Sole instance; the private constructor prevents others from being created.
     */
    public static final Feature<NoneFeatureConfiguration> INSTANCE = new StakeFeature();

    private StakeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    public static void register() {
        Registry.register(BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "stake_feature"),
                INSTANCE);
        LegendaryMonuments.LOGGER.info("Registered stake feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        BlockPos pos = context.origin();
        RandomSource random = context.random();

        // Tentar encontrar uma posição válida
        BlockPos placePos = null;
        int maxAttempts = 5;

        for (int i = 0; i < maxAttempts && placePos == null; i++) {
            // The x and z offsets are -3..3 and y is -1..3, so samples lean upward before the
            // downward search. For example, draws 0, 4 and 6 give the offset (-3, 3, 3).
            BlockPos checkPos = pos.offset(
                    random.nextInt(7) - 3,
                    random.nextInt(5) - 1,
                    random.nextInt(7) - 3
            );

            // Encontrar a superfície
            checkPos = getTopSolidBlock(world, checkPos);

            if (isValidStakePosition(world, checkPos)) {
                placePos = checkPos;
            }
        }

        if (placePos == null) {
            return false;
        }

        // Spawnar stake aleatório
        placeRandomStake(world, placePos, random);

        return true;
    }

    private BlockPos getTopSolidBlock(WorldGenLevel world, BlockPos pos) {
        // No Nether, procurar de cima para baixo a partir de pouco acima da posição
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(pos.getX(), Math.min(pos.getY() + 3, world.getMaxBuildHeight() - 1), pos.getZ());

        // Procurar a primeira superfície sólida
        while (mutablePos.getY() > world.getMinBuildHeight()) {
            BlockState state = world.getBlockState(mutablePos);
            if (!state.isAir() && state.isSolid()) {
                break;
            }
            mutablePos.move(0, -1, 0);
        }

        return mutablePos.above(); // Retornar posição acima do bloco sólido
    }

    private boolean isValidStakePosition(WorldGenLevel world, BlockPos pos) {
        // Verificar se há ar na posição
        if (!world.getBlockState(pos).isAir()) {
            return false;
        }

        // Verificar se há um bloco adequado abaixo (netherrack, soul soil, etc)
        BlockState below = world.getBlockState(pos.below());
        // Ids are compared as full "namespace:path" strings.
        ResourceLocation belowId = BuiltInRegistries.BLOCK.getKey(below.getBlock());

        // The last test accepts any id containing "nether", namespace included, so blocks such as
        // minecraft:nether_bricks also qualify.
        return belowId.toString().equals("minecraft:netherrack") ||
                belowId.toString().equals("minecraft:soul_soil") ||
                belowId.toString().equals("minecraft:basalt") ||
                belowId.toString().equals("minecraft:crimson_nylium") ||
                belowId.toString().equals("minecraft:warped_nylium") ||
                belowId.toString().contains("nether");
    }

    private void placeRandomStake(WorldGenLevel world, BlockPos pos, RandomSource random) {
        // Escolher aleatoriamente um dos 4 stakes
        Block stakeBlock;
        // nextInt(4) yields 0..3, each with chance 1/4; default covers 3, so stakeBlock is always
        // assigned.
        switch (random.nextInt(4)) {
            case 0:
                stakeBlock = ModBlocks.FIRESCOURGE_STAKE;
                break;
            case 1:
                stakeBlock = ModBlocks.GRASSWITHER_STAKE;
                break;
            case 2:
                stakeBlock = ModBlocks.ICEREND_STAKE;
                break;
            default:
                stakeBlock = ModBlocks.GROUNDBLIGHT_STAKE;
                break;
        }

        // Flag 3 updates neighbours and sends the change to clients; isValidStakePosition has
        // already required air at pos.
        world.setBlock(pos, stakeBlock.defaultBlockState(), 3);
        LegendaryMonuments.LOGGER.debug("Spawning stake at {}", pos);
    }
}
