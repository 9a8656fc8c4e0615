/*
 * Defines the Zekrom variant of the dual pedestal: it passes the shared base class two
 * config-resolved required items, a summon key, two message prefixes and two formatting values,
 * and supplies its own effect and name. Once the base activation succeeds, it adds an Ideals
 * Bottle, an action-bar message, an advancement trigger and a quest completion. Each item lookup
 * falls back to a fixed default when the config entry cannot be used.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * BlockEntity for Zekrom's Dual Pedestal.
 */
public class ZekromPedestalBlockEntity extends DualPedestalBlockEntity {

    public ZekromPedestalBlockEntity(class_2338 blockPos, class_2680 blockState) {
        // The helpers must be static because they are evaluated before super runs. Each
        // construction re-reads the config values.
        super(ModBlockEntities.ZEKROM_PEDESTAL_BE, blockPos, blockState,
                getFirstRequiredItem(),
                getSecondRequiredItem(),
                "zekromsummon",
                "The power of ideals surges! ",
                "The ideals manifest with intense power! ",
                class_124.field_1063,
                class_124.field_1074
        );
    }

    @Override
    protected void spawnEffects(class_3218 level, class_2338 altarPos) {
        LegendaryEffects.spawnElekiEffect(level, altarPos);
    }

    @Override
    protected String getPokemonName() {
        return "Zekrom";
    }

    @Override
    protected boolean activateDualPedestals(class_1657 player, class_3218 level, DualPedestalBlockEntity secondPedestal) {
        // The reward steps run only when the base activation reports success. A false result
        // passes through unchanged, with nothing granted.
        boolean result = super.activateDualPedestals(player, level, secondPedestal);

        if (result) {
            // Give player Ideals Bottle
            class_1799 idealsBottle = new class_1799(ModItems.IDEALS_BOTTLE);
            PlayerRewardHelper.giveItemOrDrop(player, idealsBottle);

            player.method_7353(class_2561.method_43470("You received an Ideals Bottle!").method_27692(class_124.field_1074), true);

            // Trigger advancement
            if (player instanceof class_3222 serverPlayer) {
                // Credit is limited to server-side players. Other player types still receive the
                // bottle and message.
                ModTriggers.ZEKROM_SUMMONED.trigger(serverPlayer);
                QuestCompletionTracker.complete(serverPlayer, "zekrom");
            }
        }

        return result;
    }

    /**
     * Get the first required item from config.
     */
    private static class_1792 getFirstRequiredItem() {
        String itemStr = PedestalConfig.ZEKROM_PEDESTAL_FIRST_ITEM;

        // Handle special case for mod item
        if ("darkstone".equals(itemStr)) {
            return ModItems.DARKSTONE;
        }

        // Example: "minecraft:emerald" resolves to that item. An unregistered id comes back as air
        // and quietly falls to DARKSTONE. An id the parser rejects throws, is logged, and also
        // falls to DARKSTONE.
        try {
            // Try generic item registration (includes Cobblemon and vanilla items)
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemStr));
            // The item registry returns air for unknown ids
            if (item != null && item != class_1802.field_8162) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find first item: " + itemStr + ", falling back to default");
        }

        return ModItems.DARKSTONE;
    }

    /**
     * Get the second required item from config.
     */
    private static class_1792 getSecondRequiredItem() {
        String itemStr = PedestalConfig.ZEKROM_PEDESTAL_SECOND_ITEM;

        try {
            // Try generic item registration first (handles Cobblemon items, etc.)
            class_2960 itemId = class_2960.method_60654(itemStr);
            // The id is checked for registration before fetching, so an unknown id skips to the
            // electric gem fallback without logging. Only exceptions from parsing or lookup print
            // a message.
            if (class_7923.field_41178.method_10250(itemId)) {
                return class_7923.field_41178.method_10223(itemId);
            }
        } catch (Exception e) {
            System.err.println("Could not find second item: " + itemStr + ", falling back to default");
        }

        // Fallback to Cobblemon electric gem (Cobblemon item)
        return class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "electric_gem"));
    }
}
