package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_4719;
import net.minecraft.class_4970;
import net.minecraft.class_7713;

import org.jetbrains.annotations.Nullable;

/**
 * Hanging sign with a default state of rotation 0, not attached and not waterlogged; it creates
 * this mod's shared sign block entity.
 */
public class DistortionHangingSignBlock extends class_7713 {

   public DistortionHangingSignBlock(class_4719 woodType, class_4970.class_2251 properties) {
      super(woodType, properties);
      // Only properties appended in method_9515 may be set here, or the lookup fails when the
      // class is built.
      this.method_9590((class_2680)(this.field_10647.method_11664()).method_11657(class_2741.field_12532, 0)
              .method_11657(class_2741.field_12493, Boolean.valueOf(false))
              .method_11657(class_2741.field_12508, Boolean.valueOf(false)));
   }

   @Nullable
   public class_2586 method_10123(class_2338 pos, class_2680 state) {
      return new DistortionSignBlockEntity(pos, state);
   }

   public class_3610 method_9545(class_2680 state) {
      // A waterlogged sign reports still water, so it stays filled after placement.
      return state.method_11654(class_2741.field_12508) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
   }

   protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
      // Every property given a default in the constructor must be listed here.
      builder.method_11667(new class_2769[]{class_2741.field_12532, class_2741.field_12493, class_2741.field_12508});
   }

}
