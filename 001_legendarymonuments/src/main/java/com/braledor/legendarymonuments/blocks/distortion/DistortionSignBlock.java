/*
 * A standing sign block with sixteen rotation steps and waterlogging, whose placed entity is a
 * DistortionSignBlockEntity of the plain sign type. The default state, the fluid lookup and the
 * rotation angle all read the two properties declared in createBlockStateDefinition.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SignBlock;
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

public class DistortionSignBlock extends SignBlock {
   public DistortionSignBlock(WoodType woodType, BlockBehaviour.Properties properties) {
      super(woodType, properties);
     // Defaults to rotation step 0 and not waterlogged; both properties must be declared below, or
     // building this state fails.
     this.registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.ROTATION_16, 0)
              .setValue(BlockStateProperties.WATERLOGGED, Boolean.valueOf(false)));
   }

   @Override
   public MapCodec<? extends SignBlock> codec() {
      // A unit codec always decodes to this very instance and reads or writes no fields.
      return MapCodec.unit(this);
   }

   @Nullable
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return new DistortionSignBlockEntity(pos, state);
   }

   @Override
   public float getYRotationDegrees(BlockState state) {
      // Converts the step to degrees by multiplying in int before dividing: step 4 gives 1440 / 16
      // = 90, and step 15 gives 5400 / 16 = 337.5.
      return (float)(state.getValue(BlockStateProperties.ROTATION_16) * 360) / 16.0F;
   }

   public FluidState getFluidState(BlockState state) {
      // Waterlogged states report a still water source; other states defer to the parent.
      return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(new Property[]{BlockStateProperties.ROTATION_16, BlockStateProperties.WATERLOGGED});
   }

}
