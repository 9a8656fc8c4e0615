/*
 * Combines three stat modifiers with two recurring effects. The Accessories builder receives
 * armor, movement-speed and attack-damage modifiers. The server-side tick hook refreshes Luck and
 * Haste on players, and the tooltip spells out all five bonuses. The tooltip text is written by
 * hand, so it does not follow the modifier values on its own.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import io.wispforest.accessories.api.AccessoryItem;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TitanPauldron extends AccessoryItem {

    public TitanPauldron(Properties settings) {
        super(settings);
    }

    @Override
    public void getDynamicModifiers(ItemStack stack, SlotReference reference, AccessoryAttributeBuilder builder) {
        // Armor and damage both use flat ADD_VALUE with 3.0, so 0 armor becomes 3 and 1.0 damage
        // becomes 4.0.
        builder.addExclusive(Attributes.ARMOR, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "titan_pauldron_armor"),
                3.0, AttributeModifier.Operation.ADD_VALUE)
        );
        // Speed multiplies the total by 1.2, which is what the "+20%" tooltip line states: 0.1
        // becomes 0.12.
        builder.addExclusive(Attributes.MOVEMENT_SPEED, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "titan_pauldron_speed"),
                0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
        );
        builder.addExclusive(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "titan_pauldron_damage"),
                3.0, AttributeModifier.Operation.ADD_VALUE)
        );
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        LivingEntity entity = reference.entity();
        if (entity instanceof Player player) {
            // Both effects share one server-only check, so they refresh together every 40 ticks
            // with 60-tick durations and never lapse while the pauldron stays on.
            if(!player.level().isClientSide() && player.tickCount % 40 == 0) {
                // Like Haste below, Luck is level I (amplifier 0), non-ambient and shown without
                // particles.
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 60, 0, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 60, 0, false, false));
            }
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // The "+3", "+20%" and "+3" suffixes are fixed text placed after translated attribute
        // names, so they must be edited alongside the modifier values above.
        tooltip.add(Component.translatable("attribute.name.generic.armor").append(": +3").withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("attribute.name.generic.movement_speed").append(": +20%").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.translatable("attribute.name.generic.attack_damage").append(": +3").withStyle(ChatFormatting.RED));
        tooltip.add(Component.translatable("item.effect.minecraft.luck").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.translatable("item.effect.minecraft.haste").withStyle(ChatFormatting.GOLD));
        // The parent's tooltip lines come after the five lines added here.
        super.appendHoverText(stack, context, tooltip, type);
    }
}
