/*
 * Stores a charge stage from 0 to 4 in the item's damage value. tryChargeInventory raises the
 * stage of one tablet in a server player's inventory and shows a progress or full message on the
 * action bar. Using a full tablet on the server asks ReawakeningSanctumManager to enter the
 * sanctum and resets the stage to 0 only when that succeeds.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TabletOfReawakeningItem extends Item {
    public static final int MAX_STAGE = 4;
    public TabletOfReawakeningItem(Properties properties) { super(properties); }

    /**
     * Clamps the damage value into 0..MAX_STAGE, so a value of 7 reads as 4 and a negative one as
     * 0.
     */
    public static int getStage(ItemStack stack) { return Math.max(0, Math.min(MAX_STAGE, stack.getDamageValue())); }
    public static boolean isFull(ItemStack stack) { return getStage(stack) >= MAX_STAGE; }

    public static boolean tryChargeInventory(ServerPlayer player) {
        // Slots are scanned in order and only the first tablet that is not full gets charged; full
        // tablets are skipped, and false means nothing was charged.
        for (int index = 0; index < player.getInventory().getContainerSize(); index++) {
            ItemStack stack = player.getInventory().getItem(index);
            if (!stack.is(ModItems.TABLET_OF_REAWAKENING)) continue;
            int stage = getStage(stack);
            if (stage >= MAX_STAGE) continue;
            stack.setDamageValue(stage + 1);
            // Reaching stage 4 shows the full message; the earlier stages show (stage + 1) * 25,
            // so 25, 50 or 75 percent.
            if (stage + 1 >= MAX_STAGE) player.displayClientMessage(Component.translatable("item.legendarymonuments.tablet_of_reawakening.full").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            else player.displayClientMessage(Component.translatable("item.legendarymonuments.tablet_of_reawakening.charge", (stage + 1) * 25).withStyle(ChatFormatting.DARK_AQUA), true);
            return true;
        }
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // A tablet that is not full passes, so the use falls through to other handling.
        if (!isFull(stack)) return InteractionResultHolder.pass(stack);
        // The reset happens only on the server and only if entering succeeds; a failed entry keeps
        // the charge.
        if (!level.isClientSide && user instanceof ServerPlayer player && ReawakeningSanctumManager.enter(player)) stack.setDamageValue(0);
        return InteractionResultHolder.success(stack);
    }

    /**
     * The damage value holds the stage rather than wear, so the durability bar is hidden.
     */
    @Override public boolean isBarVisible(ItemStack stack) { return false; }
    @Override public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        int stage = getStage(stack);
        // The tooltip key ends with the clamped stage, so one key is needed for each stage from 0
        // to 4.
        tooltipComponents.add(Component.translatable("tooltip.legendarymonuments.tablet_of_reawakening." + stage).withStyle(ChatFormatting.GRAY));
    }
}
