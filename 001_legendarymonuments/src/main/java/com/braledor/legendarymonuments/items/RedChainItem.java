package com.braledor.legendarymonuments.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Red Chain Item with Durability
 *
 * TWO VERSIONS exist:
 *   - isBroken = false  →  intact chain, normal durability bar
 *   - isBroken = true   →  fragmented form; durability 0–100 represents RESTORATION progress
 *                           via Origin Ingots in an Anvil. Reaching 100 restores the intact version.
 *                           isBarVisible always returns true for the broken form.
 */
public class RedChainItem extends Item {

    /**
     * Chosen at construction, so the intact and fragmented chains are separate registered items
     * sharing this class.
     */
    private final boolean isBroken;

    public RedChainItem(Properties settings, boolean isBroken) {
        super(settings);
        this.isBroken = isBroken;
    }

    // Show durability bar for: broken form always, intact form only when damaged.
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return isBroken || stack.isDamaged();
    }

    // Broken form :  color based on 100 - damage, out of 100.
    // Intact form  :  normal health bar color, green when undamaged, red when fully damaged.
    @Override
    public int getBarColor(ItemStack stack) {
        if (isBroken) {
            // For damage 40, progress is 0.6 and the hue is 0.2. Dividing by 3 keeps the hue
            // between red (0) and green (1/3).
            float restorationProgress = Math.max(0.0f, (100 - (float) stack.getDamageValue()) / 100.0f);
            return Mth.hsvToRgb(restorationProgress / 3.0f, 1.0f, 1.0f);
        }
        // The intact form uses the item's own max damage, not the fixed 100 scale of the broken
        // form.
        float durabilityPercent = Math.max(0.0f, (float) (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
        return Mth.hsvToRgb(durabilityPercent / 3.0f, 1.0f, 1.0f);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        if (isBroken) {
            // Bar width is 100 - damage, scaled to 13 pixels.
            int restorationProgress = 100 - stack.getDamageValue();
            // For damage 40, the width is round(13 × 60 / 100) = 8 pixels.
            return Math.round(13.0f * restorationProgress / 100.0f);
        }
        return Math.round(13.0f - (float) stack.getDamageValue() * 13.0f / (float) stack.getMaxDamage());
    }

    // -------------------------------------------------------------------------
    // Restoration via Anvil  (only available on the BROKEN version)
    // -------------------------------------------------------------------------

    // Broken chain only: accepts Origin Ingots as a repair ingredient.
    public boolean canRepair(ItemStack stack, ItemStack repairMaterial) {
        if (!isBroken) return false;
        return repairMaterial.is(ModItems.ORIGIN_INGOT);
    }

    // Combines a fragmented chain with Origin Ingots.
    // Each ingot (up to 10) restores 10 durability. At 100 the item becomes an intact red chain.
    public static ItemStack repairInAnvil(ItemStack broken, ItemStack ingots, @Nullable Player player) {
        if (!broken.is(ModItems.FRAGMENTED_RED_CHAIN) || !ingots.is(ModItems.ORIGIN_INGOT)) {
            return ItemStack.EMPTY;
        }

        // Only the first 10 ingots count, so one combine can restore at most 100.
        int restoration = Math.min(ingots.getCount(), 10);
        // Example: 3 ingots restore 30. A chain at damage 80 (score 20) goes to score 50, which is
        // damage 50.
        int restoredDurability = restoration * 10;
        // restoredDurability = amount of "broken damage" to remove (0→100 scale)
        // durability = 100 - damageValue, so higher restored = lower damageValue
        int currentDurability = broken.getMaxDamage() - broken.getDamageValue(); // current score 0–100
        // The score is capped at 100, so extra ingots past full restoration change nothing.
        int newDurability = Math.min(100, currentDurability + restoredDurability);

        // At max durability the chain is fully repaired → swap to the intact RedChainItem
        ItemStack result;
        if (newDurability >= 100) {
            result = new ItemStack(ModItems.RED_CHAIN);
            result.setDamageValue(0); // intact chain is always 0 damage
        } else {
            // Still broken — keep in fragmented form, update durability
            result = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
            // Stored as damage, because a fragmented chain keeps 100 minus its restoration score
            // as its damage value.
            result.setDamageValue(100 - newDurability);
        }
        // Transfer any custom data (names, etc.)
        result.applyComponents(broken.getComponentsPatch());
        // Recompute damage value after the components were copied over
        result.setDamageValue(newDurability >= 100 ? 0 : 100 - newDurability);

        // The sound only plays on the server. A null player gives the result silently.
        if (player != null && !player.level().isClientSide()) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.ANVIL_USE,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        return result;
    }

    // -------------------------------------------------------------------------
    // Other overrides
    // -------------------------------------------------------------------------

    public void onCraftByPlayer(ItemStack stack, Level world, Player player) {
        if (!isBroken && stack.getDamageValue() >= stack.getMaxDamage()) {
            ItemStack brokenChain = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
            brokenChain.setDamageValue(brokenChain.getMaxDamage());
        }
    }

    public boolean isBroken() {
        return isBroken;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("item.legendarymonuments.red_chain.tooltip.1")
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.legendarymonuments.red_chain.tooltip.2")
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
