/*
 * A wall sign that records which way it faces and whether it is waterlogged, and attaches a
 * DistortionSignBlockEntity of the plain sign type. The default state, the fluid lookup and the
 * property list all have to name the same two properties.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public class DistortionWallSignBlock extends WallSignBlock {

   public DistortionWallSignBlock(WoodType woodType, BlockBehaviour.Properties properties) {
      super(woodType, properties);
      // Facing and waterlogged must both be listed in createBlockStateDefinition for this default state to build.
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH)
              .setValue(BlockStateProperties.WATERLOGGED, Boolean.valueOf(false)));
   }

   @Nullable
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      // The state's block is neither hanging sign, so the entity takes the plain sign type.
      return new DistortionSignBlockEntity(pos, state);
   }

   public FluidState getFluidState(BlockState state) {
      // A waterlogged wall sign reports a still water source so it holds water; a dry one uses the
      // parent's fluid state.
      return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      // This list must match the properties used for the default state and read in getFluidState.
      builder.add(new Property[]{FACING, BlockStateProperties.WATERLOGGED});
   }
}
