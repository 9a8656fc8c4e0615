/*
 * On right-click, the server prints the player's cosmic-dust and footprint counts from
 * FootprintTracker to chat, each against its required total from GameplayConfig. The client side
 * only returns success.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.tracking.FootprintTracker;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CosmicBagItem extends Item {

    public CosmicBagItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Server-side only logic
        if (!world.isClientSide) {
            // Show footprint collection progress
            displayFootprintProgress(player);
        }

        // Return success
        return InteractionResultHolder.success(stack);
    }

    private void displayFootprintProgress(Player player) {
        UUID playerUUID = player.getUUID();

        // Get all progress at once from the FootprintTracker
        Map<FootprintTracker.FootprintType, Integer> playerProgress =
                FootprintTracker.getPlayerProgress(playerUUID, player.level());

        // A null or empty map means nothing is recorded yet. Only the "empty" line is sent and no
        // per-type lines follow.
        if (playerProgress == null || playerProgress.isEmpty()) {
            player.sendSystemMessage(Component.literal(
                    "Your Cosmic Catalyst is empty. Find cosmic dust to fill it!"
            ).withStyle(ChatFormatting.LIGHT_PURPLE));
            return;
        }

        player.sendSystemMessage(Component.literal(
                "✧ Your Cosmic Dust / Footprint Collection Status ✧"
        ).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

        // Show cosmic dust first
        FootprintTracker.FootprintType cosmicType = FootprintTracker.FootprintType.COSMIC_DUST;
        // Cosmic dust is printed on its own, before the loop, with the "particles" unit. Its
        // target is read straight from config rather than through required().
        int cosmicProgress = playerProgress.getOrDefault(cosmicType, 0);
        player.sendSystemMessage(Component.literal(
                " • " + cosmicType.getDisplayName() + ": " + cosmicProgress + "/" +
                        GameplayConfig.get().collections.cosmicDustRequired + " particles"
        ).withStyle(ChatFormatting.LIGHT_PURPLE));

        // Show footprints
        for (FootprintTracker.FootprintType type : FootprintTracker.FootprintType.values()) {
            if (type == FootprintTracker.FootprintType.COSMIC_DUST) continue; // Already shown

            // Types absent from the map count as 0. Example: 3 collected with 10 required prints "
            // • <display name>: 3/10 footprints".
            int progress = playerProgress.getOrDefault(type, 0);
            player.sendSystemMessage(Component.literal(
                    " • " + type.getDisplayName() + ": " + progress + "/" +
                            required(type) + " footprints"
            ).withStyle(ChatFormatting.AQUA));
        }

    }

    // Helper method to get required counts
    private static int required(FootprintTracker.FootprintType type) {
        // Fetches GameplayConfig.get() on each call rather than keeping the values in this class.
        GameplayConfig.Collections c = GameplayConfig.get().collections;
        // The switch expression has no default, so it must name every FootprintType constant. A
        // new constant needs a case here or this will not compile.
        return switch (type) {
            case COSMIC_DUST -> c.cosmicDustRequired;
            case VIRIZION -> c.virizionFootprintsRequired;
            case COBALION -> c.cobalionFootprintsRequired;
            case TERRAKION -> c.terrakionFootprintsRequired;
        };
    }

    // Add the translatable line to the tooltip
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {

        // One translated tooltip line is added before whatever the base Item appends.
        tooltip.add(Component.translatable(
                "item.legendarymonuments.cosmic_bag.tooltip.1"
        ).withStyle(ChatFormatting.LIGHT_PURPLE));
        super.appendHoverText(stack, context, tooltip, type);
    }

}
