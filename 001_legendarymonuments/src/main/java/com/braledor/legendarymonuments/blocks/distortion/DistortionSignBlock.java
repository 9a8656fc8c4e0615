package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2508;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_4719;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Standing sign with rotation and waterlogged properties only, starting at rotation 0 and dry.
 */
public class DistortionSignBlock extends class_2508 {
   public DistortionSignBlock(class_4719 woodType, class_4970.class_2251 properties) {
      super(woodType, properties);
     this.method_9590((class_2680)(this.field_10647.method_11664()).method_11657(class_2741.field_12532, 0)
              .method_11657(class_2741.field_12508, Boolean.valueOf(false)));
   }

   @Nullable
   public class_2586 method_10123(class_2338 pos, class_2680 state) {
      return new DistortionSignBlockEntity(pos, state);
   }

   @Override
   public float method_49814(class_2680 state) {
      // Rotation runs 0 to 15 in sixteenths of a turn. For example, 4 gives 4 × 360 / 16 = 90
      // degrees and 15 gives 337.5.
      return (float)(state.method_11654(class_2741.field_12532) * 360) / 16.0F;
   }

   public class_3610 method_9545(class_2680 state) {
      // Waterlogged signs report still water instead of the inherited fluid state.
      return state.method_11654(class_2741.field_12508) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
   }

   protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
      // Only these two properties exist on this block; the constructor's default state relies on
      // both.
      builder.method_11667(new class_2769[]{class_2741.field_12532, class_2741.field_12508});
   }

}
