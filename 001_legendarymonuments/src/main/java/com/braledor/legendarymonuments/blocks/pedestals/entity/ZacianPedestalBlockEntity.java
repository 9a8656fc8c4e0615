/*
 * Defines a two-pedestal summon for Zacian on top of DualPedestalBlockEntity. Both required items
 * and their messages and colours are fixed at construction. It hooks the base class's giveReward
 * to hand over a Rusted Sword and fire the Zacian trigger and quest completion. A small set of
 * static resolvers turns config strings and namespaced ids into items, with AIR treated as "not
 * found" throughout.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class ZacianPedestalBlockEntity extends DualPedestalBlockEntity {

    public ZacianPedestalBlockEntity(BlockPos pos, BlockState blockState) {
        // The items are resolved once per construction, so later config changes affect only newly
        // constructed pedestals.
        super(ModBlockEntities.ZACIAN_PEDESTAL_BE, pos, blockState,
                getFirstRequiredItem(),
                getSecondRequiredItem(),
                "zaciansummon",
                "The Hero Sword resonates with ancient power! ",
                "The Hero Sword glows with brilliant light! ",
                ChatFormatting.BLUE,
                ChatFormatting.AQUA
        );
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        com.braledor.legendarymonuments.util.LegendaryEffects.spawnLegendaryEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Zacian";
    }

    @Override
    protected void giveReward(Player player) {
        // Give the player a Rusted Sword
        ItemStack rustedSword = new ItemStack(getRustedSword());
        // If the inventory cannot take the sword, it is dropped at the player instead.
        if (!player.getInventory().add(rustedSword)) {
            player.drop(rustedSword, false);
        }
        player.displayClientMessage(Component.literal("You received a Rusted Sword!").withStyle(ChatFormatting.AQUA), true);

        // Trigger advancements
        if (player instanceof ServerPlayer serverPlayer) {
            ModTriggers.ZACIAN_SUMMONED.trigger(serverPlayer);
            com.braledor.legendarymonuments.quests.QuestCompletionTracker.complete(serverPlayer, "zacian");
        }
    }

    // Helper method to get the first required item, with fallback support
    private static Item getFirstRequiredItem() {
        // A matching default string short-circuits to the totem. Otherwise the value is parsed and
        // looked up. For example, "minecraft:nether_star" yields the nether star, while an unknown
        // id (AIR) or a parse failure falls back to the totem.
        String itemName = PedestalConfig.ZACIAN_PEDESTAL_FIRST_ITEM;

        // Try to resolve the configured item first
        if ("minecraft:totem_of_undying".equals(itemName)) {
            return Items.TOTEM_OF_UNDYING;
        }

        // Try to find custom item in registry
        try {
            ResourceLocation itemLocation = ResourceLocation.parse(itemName);
            Item customItem = BuiltInRegistries.ITEM.get(itemLocation);
            if (customItem != Items.AIR) {
                return customItem;
            }
        } catch (Exception e) {
            // Fallback to default item if parsing fails
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }

        // Fallback to default if custom item not found
        return Items.TOTEM_OF_UNDYING;
    }

    // Helper method to get the second required item, with fallback support
    private static Item getSecondRequiredItem() {
        // The default "rusted_sword" and its namespaced form both resolve to HEROSWORD.
        return resolveHeroItem(PedestalConfig.ZACIAN_PEDESTAL_SECOND_ITEM, ModItems.HEROSWORD, "rusted_sword");
    }

    private static Item getRustedSword() {
        // Tries the namespaced id, then the bare id, which parse places in the "minecraft"
        // namespace, and settles on HEROSWORD if both come back AIR.
        return resolveLegacyRewardItem(
                "mega_showdown:rusted_sword",
                "rusted_sword",
                ModItems.HEROSWORD
        );
    }

    private static Item resolveHeroItem(String configuredName, Item currentItem, String legacyPath) {
        // Both the bare path and the namespaced legacy id count as "use the current item". This
        // keeps old configs pointing at currentItem.
        if ("rusted_sword".equals(configuredName) || ("mega_showdown:" + legacyPath).equals(configuredName)) {
            return currentItem;
        }

        Item configuredItem = resolveItem(configuredName);
        // A configured id that is unknown or malformed resolves to AIR and falls back to
        // currentItem.
        return configuredItem != Items.AIR ? configuredItem : currentItem;
    }

    private static Item resolveLegacyRewardItem(String fullId, String bareId, Item fallbackItem) {
        Item item = resolveItem(fullId);
        if (item != Items.AIR) return item;

        item = resolveItem(bareId);
        if (item != Items.AIR) return item;

        return fallbackItem;
    }

    private static Item resolveItem(String itemName) {
        try {
            // A parse failure becomes AIR, so callers only need to compare against AIR.
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
        } catch (Exception ignored) {
            return Items.AIR;
        }
    }

}
