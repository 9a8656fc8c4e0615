/*
 * Standing sign block that gives each placement a DynaSignBlockEntity and defines its state as a
 * 16-step rotation plus waterlogging. By default it faces rotation 0 and is dry. The rotation
 * value sets the angle reported by getYRotationDegrees, and the waterlogged value sets the fluid
 * the block holds.
 */
package com.braledor.legendarymonuments.blocks.dyna;

import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public class DynaSignBlock extends StandingSignBlock {
    public DynaSignBlock(final WoodType woodType, final BlockBehaviour.Properties properties) {
        super(woodType, properties);
        // Both properties must exist in createBlockStateDefinition, or setting them here throws
        // during construction.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(BlockStateProperties.ROTATION_16, 0)
                .setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new DynaSignBlockEntity(pos, state);
    }

    @Override
    public float getYRotationDegrees(final BlockState state) {
        // The integer product is formed before the float division. For example, rotation 4 gives
        // 4*360 = 1440, then 1440/16.0 = 90.0 degrees. Each step is 22.5 degrees, so 15 gives
        // 337.5.
        return state.getValue(BlockStateProperties.ROTATION_16) * 360 / 16.0F;
    }

    @Override
    public FluidState getFluidState(final BlockState state) {
        // While WATERLOGGED is true the block reports still source water rather than its inherited
        // fluid.
        return state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.getSource(false)
                : super.getFluidState(state);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Super is not called, so rotation and waterlogging are the only properties the state has.
        builder.add(
                BlockStateProperties.ROTATION_16,
                BlockStateProperties.WATERLOGGED
        );
    }
}
