/*
 * Keeps Luck on a player who wears the pauldron. The Accessories tick hook reapplies a short
 * effect on a fixed cycle, and the tooltip adds a line naming that bonus.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import io.wispforest.accessories.api.AccessoryItem;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class IcePauldron extends AccessoryItem {

    public IcePauldron(Properties settings) {
        super(settings);
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        LivingEntity entity = reference.entity();
        if (entity instanceof Player player) {
            // Only the server adds the effect, once every 40 ticks, and each copy lasts 60. A copy
            // added at tick 40 would end at 100, but the next one comes at 80. After unequipping,
            // the effect ends within 60 ticks.
            if(!player.level().isClientSide() && player.tickCount % 40 == 0)
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 60, 0, false, false));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // The Luck line goes above any lines that the parent tooltip appends.
        tooltip.add(Component.translatable("item.effect.minecraft.luck").withStyle(ChatFormatting.GREEN));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
