/*
 * Lets a player who has already used a pedestal use it again by clearing that player's mark on the
 * pedestal block entity and spending one medallion. useOn checks, in order, the pedestal's reuse
 * limit, whether config requires a medallion, and whether the player has used it, stopping at the
 * first refusal. Messages, clearing the mark and shrinking the stack happen only on the server,
 * while both sides return the same result.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class MedallionOfRenewal extends Item {

    public MedallionOfRenewal(Properties properties) {
        super(properties);
    }



    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("item.legendarymonuments.medallion_of_renewal.tooltip"));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();
        Player player = context.getPlayer();

        // Use contexts without a player fail at once, because every later check is per player.
        if (player == null) return InteractionResult.FAIL;

        // Check if the block is a pedestal
        if (world.getBlockEntity(context.getClickedPos()) instanceof BasePedestalBlockEntity pedestal) {
            // Checked first, so a player at the limit gets this message even when the later checks
            // would also refuse.
            if (pedestal.hasReachedReuseLimit(player)) {
                if (!world.isClientSide) {
                    player.sendSystemMessage(Component.literal("You have reached this pedestal's configured reuse limit.")
                            .withStyle(ChatFormatting.RED));
                }
                return InteractionResult.FAIL;
            }

            // When config lets players reuse pedestals without a medallion, the item refuses and
            // is not consumed.
            if (!GameplayConfig.get().summoning.medallionRequiredToReuse) {
                if (!world.isClientSide) {
                    player.sendSystemMessage(Component.literal("A Medallion is not required to reuse pedestals on this server.")
                            .withStyle(ChatFormatting.YELLOW));
                }
                return InteractionResult.FAIL;
            }

            // Check if player has used this pedestal
            if (!pedestal.hasPlayerUsed(player)) {
                if (!world.isClientSide) {
                    player.sendSystemMessage(Component.literal("You haven't used this pedestal yet.")
                            .withStyle(ChatFormatting.YELLOW));
                }
                return InteractionResult.FAIL;
            }

            // Revoke the player's mark
            if (!world.isClientSide) {
                // Clears the mark before shrinking the stack by one, and only on the server. The
                // client returns SUCCESS as well, so both sides agree.
                pedestal.removePlayerMark(player);
                player.sendSystemMessage(Component.literal("The Medallion glows brightly! ")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .append(Component.literal("You may use this pedestal again.").withStyle(ChatFormatting.GREEN)));

                // Consume the medallion
                context.getItemInHand().shrink(1);
            }
            return InteractionResult.SUCCESS;
        }

        // Not used on a pedestal
        if (!world.isClientSide) {
            player.sendSystemMessage(Component.literal("This item can only be used on legendary pedestals.")
                    .withStyle(ChatFormatting.RED));
        }
        return InteractionResult.FAIL;
    }
}
