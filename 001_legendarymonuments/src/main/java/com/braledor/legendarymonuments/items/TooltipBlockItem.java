/*
 * Provides a block item whose tooltip holds one translated line, taken from a key given at
 * construction. Many blocks can share this class, each with its own text.
 */
package com.braledor.legendarymonuments.items;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A BlockItem that shows a single translatable tooltip line. */
public class TooltipBlockItem extends BlockItem {
    /**
     * Stored unchanged and read on every tooltip render.
     */
    private final String tooltipKey;

    public TooltipBlockItem(Block block, Item.Properties properties, String tooltipKey) {
        super(block, properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                              List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // No style is applied, so the line uses the default tooltip colour. It goes before the
        // parent's lines.
        tooltipComponents.add(Component.translatable(tooltipKey));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}
