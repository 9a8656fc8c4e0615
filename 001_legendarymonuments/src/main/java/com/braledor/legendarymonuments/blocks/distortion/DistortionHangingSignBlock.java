/*
 * A ceiling hanging sign block that keeps its rotation, its attached flag and whether it is
 * waterlogged in its block state, and creates a DistortionSignBlockEntity, which picks the
 * hanging-sign entity type for this block. The default state set in the constructor and the list
 * in createBlockStateDefinition must name the same three properties. getFluidState reads the
 * waterlogged one.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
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

public class DistortionHangingSignBlock extends CeilingHangingSignBlock {

   /**
    * Every new state starts at rotation step 0, not attached and not waterlogged.
    */
   public DistortionHangingSignBlock(WoodType woodType, BlockBehaviour.Properties properties) {
      super(woodType, properties);
      // Only properties appended in createBlockStateDefinition may be set here, or the lookup fails when the
      // class is built.
      this.registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.ROTATION_16, 0)
              .setValue(BlockStateProperties.ATTACHED, Boolean.valueOf(false))
              .setValue(BlockStateProperties.WATERLOGGED, Boolean.valueOf(false)));
   }

   @Nullable
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      // Each placed sign gets its own entity, and the block inside the state decides which
      // registered type it uses.
      return new DistortionSignBlockEntity(pos, state);
   }

   public FluidState getFluidState(BlockState state) {
      // A waterlogged sign reports a still water source, so it counts as filled with water;
      // otherwise the parent's fluid state is used.
      return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      // Declares the three properties in use; setting any other property on this block's states
      // would fail.
      builder.add(new Property[]{BlockStateProperties.ROTATION_16, BlockStateProperties.ATTACHED, BlockStateProperties.WATERLOGGED});
   }

}
