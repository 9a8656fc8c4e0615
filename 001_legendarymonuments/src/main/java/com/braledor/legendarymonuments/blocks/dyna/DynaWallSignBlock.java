/*
 * Wall sign block that attaches a DynaSignBlockEntity to each placement and holds only a facing
 * direction and a waterlogged flag in its state. New placements default to facing north and dry,
 * and a waterlogged state reports still source water as its fluid.
 */
package com.braledor.legendarymonuments.blocks.dyna;

import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public class DynaWallSignBlock extends WallSignBlock {
    public DynaWallSignBlock(final WoodType woodType, final BlockBehaviour.Properties properties) {
        super(woodType, properties);
        // The values set here must belong to properties that createBlockStateDefinition adds; any
        // other property throws when the block is built.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new DynaSignBlockEntity(pos, state);
    }

    @Override
    public FluidState getFluidState(final BlockState state) {
        // A dry sign defers to the inherited fluid state; a waterlogged one holds a still water
        // source.
        return state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.getSource(false)
                : super.getFluidState(state);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Super is not called, so facing and waterlogging are the entire property set.
        builder.add(
                FACING,
                BlockStateProperties.WATERLOGGED
        );
    }
}
