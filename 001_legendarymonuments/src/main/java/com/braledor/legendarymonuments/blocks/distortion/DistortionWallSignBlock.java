package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2551;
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
 * Wall sign that faces north by default and starts dry, backed by the shared sign block entity.
 */
public class DistortionWallSignBlock extends class_2551 {

   public DistortionWallSignBlock(class_4719 woodType, class_4970.class_2251 properties) {
      super(woodType, properties);
      // Facing and waterlogged must both be listed in method_9515 for this default state to build.
      this.method_9590((class_2680)(this.field_10647.method_11664()).method_11657(field_11726, class_2350.field_11043)
              .method_11657(class_2741.field_12508, Boolean.valueOf(false)));
   }

   @Nullable
   public class_2586 method_10123(class_2338 pos, class_2680 state) {
      return new DistortionSignBlockEntity(pos, state);
   }

   public class_3610 method_9545(class_2680 state) {
      // Waterlogged wall signs report still water so the water is kept.
      return state.method_11654(class_2741.field_12508) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
   }

   protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
      // Without facing here, the default-state call in the constructor would fail.
      builder.method_11667(new class_2769[]{field_11726, class_2741.field_12508});
   }
}
