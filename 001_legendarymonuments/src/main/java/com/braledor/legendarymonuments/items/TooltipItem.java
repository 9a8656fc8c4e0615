/*
 * Item that adds one translated tooltip line, from the key given at construction, ahead of
 * anything the base Item appends.
 */
package com.braledor.legendarymonuments.items;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** An Item that shows a single translatable tooltip line; the plain-item twin of TooltipBlockItem. */
public class TooltipItem extends Item {
    private final String tooltipKey;

    public TooltipItem(Item.Properties properties, String tooltipKey) {
        super(properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                              List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Added before the super call so that it comes first. The key is not checked; a key with
        // no translation is shown as the raw key.
        tooltipComponents.add(Component.translatable(tooltipKey));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}
