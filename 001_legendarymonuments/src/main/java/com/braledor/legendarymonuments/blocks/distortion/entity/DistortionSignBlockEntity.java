package com.braledor.legendarymonuments.blocks.distortion.entity;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2625;
import net.minecraft.class_2680;

/**
 * One block entity class serves all four sign blocks; its type is chosen from the block in the
 * state.
 */
public class DistortionSignBlockEntity extends class_2625 {
   public DistortionSignBlockEntity(class_2338 pos, class_2680 state) {
      super(getBlockEntityType(state), pos, state);
   }

   private static class_2591<?> getBlockEntityType(class_2680 state) {
      class_2248 block = state.method_26204();
      // Only these two blocks get the hanging type; any other block gets the standard sign type.
      if(block == ModBlocks.DISTORTION_HANGING_SIGN || block == ModBlocks.DISTORTION_WALL_HANGING_SIGN)
         return ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY; // for hanging signs
      return ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY; // for standing and wall signs
   }

   public class_2596 method_38235() {
      // Returns the inherited packet, cast to the packet type.
      return (class_2596) super.method_38249();
   }

}
