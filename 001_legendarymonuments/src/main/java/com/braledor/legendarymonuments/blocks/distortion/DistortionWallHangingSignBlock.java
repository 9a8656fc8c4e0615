/*
 * A wall-mounted hanging sign that faces one horizontal direction and can be waterlogged, creating
 * a DistortionSignBlockEntity of the hanging type. Its default state and fluid lookup use only the
 * two properties it declares.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallHangingSignBlock;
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

public class DistortionWallHangingSignBlock extends WallHangingSignBlock {

   public DistortionWallHangingSignBlock(WoodType woodType, BlockBehaviour.Properties properties) {
      super(woodType, properties);
      // Starts facing north and dry; both properties are declared below, and without them this
      // state could not be built.
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH)
              .setValue(BlockStateProperties.WATERLOGGED, Boolean.valueOf(false)));
   }

   @Nullable
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      // The entity's type comes from this block, so the hanging-sign type is picked.
      return new DistortionSignBlockEntity(pos, state);
   }

   public FluidState getFluidState(BlockState state) {
      // Waterlogged states report a still water source; otherwise the parent's answer is kept.
      return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      // Only FACING and WATERLOGGED exist on this block's states.
      builder.add(new Property[]{FACING, BlockStateProperties.WATERLOGGED});
   }

}
