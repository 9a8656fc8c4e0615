/*
 * A block entity shared by the distortion sign blocks, which picks its registered type from the
 * block it is created for.
 */
package com.braledor.legendarymonuments.blocks.distortion.entity;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DistortionSignBlockEntity extends SignBlockEntity {
   public DistortionSignBlockEntity(BlockPos pos, BlockState state) {
      // The type comes from a static helper because nothing on the instance can be used before the
      // super call.
      super(getBlockEntityType(state), pos, state);
   }

   private static BlockEntityType<?> getBlockEntityType(BlockState state) {
      Block block = state.getBlock();
      // Blocks are compared by identity; any block other than these two hanging ones gets the
      // plain sign type.
      if(block == ModBlocks.DISTORTION_HANGING_SIGN || block == ModBlocks.DISTORTION_WALL_HANGING_SIGN)
         return ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY; // for hanging signs
      return ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY; // for standing and wall signs
   }

   public Packet getUpdatePacket() {
      // Returns the parent's packet unchanged.
      return super.getUpdatePacket();
   }

}
