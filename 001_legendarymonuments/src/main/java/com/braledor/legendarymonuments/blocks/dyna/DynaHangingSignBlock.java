/*
 * Ceiling-hanging sign block that gives each placement a DynaSignBlockEntity and builds its own
 * block state from three properties: 16-step rotation, an attached flag and waterlogging. The
 * constructor's default state, getFluidState and createBlockStateDefinition all rely on that same
 * set of properties, so a change to one of them has to be matched in the others.
 */
package com.braledor.legendarymonuments.blocks.dyna;

import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public class DynaHangingSignBlock extends CeilingHangingSignBlock {
    public DynaHangingSignBlock(final WoodType woodType, final BlockBehaviour.Properties properties) {
        super(woodType, properties);
        // Every property given a value here must also be added in createBlockStateDefinition.
        // Setting one that the definition lacks throws while the block is being constructed.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(BlockStateProperties.ROTATION_16, 0)
                .setValue(BlockStateProperties.ATTACHED, false)
                .setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new DynaSignBlockEntity(pos, state);
    }

    @Override
    public FluidState getFluidState(final BlockState state) {
        // A waterlogged sign reports still source water, so water stays in the block. A dry one
        // falls back to the inherited fluid state.
        return state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.getSource(false)
                : super.getFluidState(state);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // The builder is not handed to super, so these three properties make up the whole state.
        builder.add(
                BlockStateProperties.ROTATION_16,
                BlockStateProperties.ATTACHED,
                BlockStateProperties.WATERLOGGED
        );
    }
}
