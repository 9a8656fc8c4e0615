/*
 * A dead bush that can stand on THALIC_SAND as well as on any ground its parent DeadBushBlock
 * accepts, with a codec that rebuilds it from its block properties.
 */
package com.braledor.legendarymonuments.blocks.thalic;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DeadBushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ThalicDeadBushBlock extends DeadBushBlock {

    /**
     * One shared codec, returned by codec, which rebuilds the block through the settings
     * constructor.
     */
    public static final MapCodec<DeadBushBlock> CODEC = simpleCodec(ThalicDeadBushBlock::new);

    public ThalicDeadBushBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    public MapCodec<DeadBushBlock> codec(){
        return CODEC;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter worldIn, BlockPos pos) {
        // THALIC_SAND is accepted outright; any other state falls through to the parent's
        // placement rule, so the ground the parent allows still works.
        return state.is(ModBlocks.THALIC_SAND)
                || super.mayPlaceOn(state, worldIn, pos);
    }

}
