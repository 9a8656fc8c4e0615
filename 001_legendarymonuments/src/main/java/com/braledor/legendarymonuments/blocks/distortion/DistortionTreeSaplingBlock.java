/*
 * A sapling that stands only on distortion cobblestone and grows into a DistortionTreeFeature
 * tree, either on a lit random tick or after successful bonemeal. Both paths call generate. It
 * clears the sapling, asks the feature to place the tree directly in the server level, and puts
 * the sapling back if placement reports failure. The oak grower handed to the parent is not
 * reached from these two overridden growth paths.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.world.feature.DistortionTreeFeature;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class DistortionTreeSaplingBlock extends SaplingBlock {
    /**
     * Rebuilds the block from its properties alone; codec() returns it.
     */
    public static final MapCodec<DistortionTreeSaplingBlock> CODEC = BlockBehaviour.simpleCodec(DistortionTreeSaplingBlock::new);

    public DistortionTreeSaplingBlock(BlockBehaviour.Properties properties) {
        // noOcclusion stops the sapling from hiding the faces of blocks behind it.
        super(TreeGrower.OAK, properties.noOcclusion());
    }


    public MapCodec<DistortionTreeSaplingBlock> codec() {
        return CODEC;
    }

    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Any other ground, including grass or dirt, rejects the sapling.
        return  (state.is(ModBlocks.DISTORTION_COBBLESTONE));
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Needs light of at least 9 in the block above and a 1 in 200 roll, so on average one in
        // 200 qualifying random ticks grows the tree.
        if (level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(200)==0) {
            this.generate(level, pos, state, random);

        }
    }

    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Bonemeal is accepted even where the tree cannot fit, because generate restores the
        // sapling if placement fails.
        return true;
    }

    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // One use in three succeeds, when nextInt(3) returns 0.
        return random.nextInt(3) == 0;
    }

    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        this.generate(level, pos, state, random);
    }

    // Replaces the sapling with the tree; restores the sapling if the feature fails to place
    private void generate(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Removing the sapling first leaves air at pos, so the feature can build from the
        // sapling's own spot.
        level.removeBlock(pos, false);
        FeaturePlaceContext<NoneFeatureConfiguration> context = new FeaturePlaceContext<>(
                Optional.empty(), level, level.getChunkSource().getGenerator(),
                random, pos, NoneFeatureConfiguration.INSTANCE);
        if (!DistortionTreeFeature.DISTORTION_TREE_FEATURE.place(context)) {
            // Flag 3 both updates neighbours and sends the change to clients.
            level.setBlock(pos, state, 3);
        }
    }
}
