/*
 * Defines the bucket item for the mod's shadow ichor source fluid, placing that fluid through the
 * standard bucket behaviour. Its tooltip adds one dark-gray translated line ahead of whatever the
 * parent bucket class adds.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.fluids.ModFluids;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

/** Bucket of Shadow Ichor. */
public class ShadowIchorBucketItem extends BucketItem {
    public ShadowIchorBucketItem() {
        // Used in a crafting recipe, the bucket leaves an empty vanilla bucket behind. It stacks
        // to one, like vanilla filled buckets.
        super(ModFluids.SHADOW_ICHOR_SOURCE, new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // This runs before the super call, so the custom line sits above any parent lines. A key
        // with no translation entry shows as the raw key text.
        tooltip.add(Component.translatable("item.legendarymonuments.shadow_ichor_bucket.tooltip").withStyle(ChatFormatting.DARK_GRAY));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
