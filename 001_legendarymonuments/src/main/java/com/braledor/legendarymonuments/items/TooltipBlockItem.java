package com.braledor.legendarymonuments.items;

import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/** A BlockItem that shows a single translatable tooltip line. */
public class TooltipBlockItem extends class_1747 {
    /**
     * Used as given; the line gets no color or formatting.
     */
    private final String tooltipKey;

    public TooltipBlockItem(class_2248 block, class_1792.class_1793 properties, String tooltipKey) {
        super(block, properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // This one unstyled line comes before any lines the base block item adds.
        tooltipComponents.add(class_2561.method_43471(tooltipKey));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
