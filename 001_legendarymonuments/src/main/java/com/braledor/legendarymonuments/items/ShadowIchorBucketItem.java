package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.fluids.ModFluids;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1755;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** Bucket of Shadow Ichor. */
public class ShadowIchorBucketItem extends class_1755 {
    public ShadowIchorBucketItem() {
        // Emptying it leaves an empty bucket behind, and it stacks only to 1.
        super(ModFluids.SHADOW_ICHOR_SOURCE, new class_1792.class_1793().method_7896(class_1802.field_8550).method_7889(1));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // This line comes before the base bucket's own tooltip lines.
        tooltip.add(class_2561.method_43471("item.legendarymonuments.shadow_ichor_bucket.tooltip").method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltip, type);
    }
}
