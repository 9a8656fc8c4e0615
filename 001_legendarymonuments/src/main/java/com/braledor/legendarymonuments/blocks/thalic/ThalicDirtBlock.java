package com.braledor.legendarymonuments.blocks.thalic;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class ThalicDirtBlock extends class_2248 {
    public ThalicDirtBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    /**
     * Turns this block into THALIC_FARMLAND only when the main item is a class_1794 and the block
     * above passes method_26215.
     */
    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_1799 itemInHand = player.method_6047();
        if (!(itemInHand.method_7909() instanceof class_1794)) return class_1269.field_5811;

        class_2680 above = world.method_8320(pos.method_10084());
        if (!above.method_26215()) return class_1269.field_5811;

        // The change and sound happen only when method_8608 is false, yet both sides return the
        // same result.
        if (!world.method_8608()) {
            world.method_8652(pos, ModBlocks.THALIC_FARMLAND.method_9564(), 3);
            world.method_8396(null, pos, class_3417.field_14846, class_3419.field_15245, 1.0F, 1.0F);
        }
        return class_1269.field_5812;
    }
}
