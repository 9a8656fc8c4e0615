/*
 * Zamazenta pedestal that plugs its required items, summon id, messages and colours into
 * DualPedestalBlockEntity and hands out the reward. Both required items and the reward item are
 * looked up in the item registry from PedestalConfig strings or fixed ids each time an instance is
 * built or a reward is given. Fixed fallbacks are used when a name fails to parse or resolves to
 * air. giveReward delivers the item and shows an action-bar message; for a server player it also
 * fires the Zamazenta advancement trigger and marks the "zamazenta" quest complete.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;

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

public class ZamazentaPedestalBlockEntity extends DualPedestalBlockEntity {

    public ZamazentaPedestalBlockEntity(BlockPos pos, BlockState state) {
        // The item helpers are static because they run inside the super(...) argument list, before
        // this instance exists.
        super(ModBlockEntities.ZAMAZENTA_PEDESTAL_BE, pos, state,
                getFirstRequiredItem(),     // Configurable, falls back to the Totem of Undying
                getSecondRequiredItem(),    // Configurable, falls back to the Hero Shield
                "zamazentasummon",
                "The Hero Shield radiates protective energy! ",
                "The Hero Shield shines with brilliant light! ",
                ChatFormatting.RED,
                ChatFormatting.DARK_RED);
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        LegendaryEffects.spawnLegendaryEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Zamazenta";
    }

    /**
     * Gives a Rusted Shield as the reward
     */
    @Override
    protected void giveReward(Player player) {
        // The stack is built from whatever getRustedShield resolves at reward time: the
        // mega_showdown shield if that id is registered, otherwise the Hero Shield.
        ItemStack rustedShield = new ItemStack(getRustedShield());
        // add returns false when the stack could not be stored in full; what is left in it is then
        // dropped into the world by the player rather than lost.
        if (!player.getInventory().add(rustedShield)) {
            player.drop(rustedShield, false);
        }

        // Passing true shows the text on the action bar instead of in chat.
        player.displayClientMessage(
                net.minecraft.network.chat.Component.literal("You received a Rusted Shield!")
                        .withStyle(ChatFormatting.RED),
                true
        );

        // Trigger advancement and complete quest
        if (player instanceof ServerPlayer sp) {
            // Both calls run only for a ServerPlayer, so a client-side Player gets no advancement
            // and no quest completion.
            ModTriggers.ZAMAZENTA_SUMMONED.trigger(sp);
            QuestCompletionTracker.complete(sp, "zamazenta");
        }
    }

    /**
     * Get the first required item from config
     */
    private static net.minecraft.world.item.Item getFirstRequiredItem() {
        String itemName = PedestalConfig.ZAMAZENTA_PEDESTAL_FIRST_ITEM;

        // The default id short-circuits to the vanilla constant without a registry lookup.
        if ("minecraft:totem_of_undying".equals(itemName)) {
            return Items.TOTEM_OF_UNDYING;
        }

        // Try to parse from config (but return default if it fails)
        try {
            // An id that parses but is not registered comes back as air, the registry default,
            // which is why AIR is checked; e.g. "minecraft:no_such_item" falls through to the
            // totem without printing.
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != net.minecraft.world.item.Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            // Only a parse failure, such as an id with spaces or upper-case letters, reaches this
            // message; an unknown but well-formed id falls back silently.
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }

        return Items.TOTEM_OF_UNDYING;  // Fallback to default
    }

    /**
     * Get the second required item from config, defaulting to the Hero Shield
     */
    private static net.minecraft.world.item.Item getSecondRequiredItem() {
        // Passing "rusted_shield" makes both "rusted_shield" and "mega_showdown:rusted_shield"
        // count as the default, and that default maps to the Hero Shield.
        return resolveHeroItem(PedestalConfig.ZAMAZENTA_PEDESTAL_SECOND_ITEM,
                ModItems.HEROSHIELD,
                "rusted_shield");
    }

    /**
     * Resolve the Rusted Shield reward item (mega_showdown:rusted_shield, then rusted_shield),
     * falling back to the Hero Shield
     */
    private static net.minecraft.world.item.Item getRustedShield() {
        // Tries the mega_showdown id, then the bare id, and falls back to the Hero Shield when
        // neither is registered.
        return resolveLegacyRewardItem("mega_showdown:rusted_shield", "rusted_shield", ModItems.HEROSHIELD);
    }

    // =========================================================================
    // Helper methods for resolving items
    // =========================================================================

    private static net.minecraft.world.item.Item resolveHeroItem(String configuredName,
                                                                net.minecraft.world.item.Item heroItem,
                                                                String legacyPath) {
        // The bare "rusted_shield" literal is matched whatever legacyPath is; only the namespaced
        // form uses the parameter. Example: "mega_showdown:rusted_shield" with legacyPath
        // "rusted_shield" returns heroItem with no lookup.
        if ("rusted_shield".equals(configuredName) || ("mega_showdown:" + legacyPath).equals(configuredName)) {
            return heroItem;
        }

        net.minecraft.world.item.Item configuredItem = resolveItem(configuredName);
        // Any other name is looked up: "minecraft:shield" gives the vanilla shield, while
        // "foo:bar" resolves to air and yields heroItem.
        return configuredItem != net.minecraft.world.item.Items.AIR ? configuredItem : heroItem;
    }

    private static net.minecraft.world.item.Item resolveLegacyRewardItem(String fullId,
                                                                        String bareId,
                                                                        net.minecraft.world.item.Item fallbackItem) {
        net.minecraft.world.item.Item item = resolveItem(fullId);
        if (item != net.minecraft.world.item.Items.AIR) {
            return item;
        }

        // A bare id such as "rusted_shield" parses into the minecraft namespace, so this second
        // step checks "minecraft:rusted_shield".
        item = resolveItem(bareId);
        if (item != net.minecraft.world.item.Items.AIR) {
            return item;
        }

        return fallbackItem;
    }

    private static net.minecraft.world.item.Item resolveItem(String itemName) {
        try {
            // Air comes back both for malformed ids, through the catch, and for unknown ids,
            // through the registry default, so callers need only one AIR check.
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
        } catch (Exception ignored) {
            return net.minecraft.world.item.Items.AIR;
        }
    }

}
