/*
 * Appends this mod's loot pools to the matching tables as each loot table loads, using the IDs and
 * pool builders in ModLootTableModifiers.
 */
package com.braledor.legendarymonuments.util;

import com.braledor.legendarymonuments.config.GameplayConfig;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public class NeoForgeLootTableModifiers {
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();

        if (ModLootTableModifiers.WARDEN_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildShardsPool());
        }
        if (ModLootTableModifiers.WITHER_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildShardsPool());
        }
        if (ModLootTableModifiers.JUNGLE_TEMPLE_CHEST_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildOldSeaMapPool());
        }
        if (GameplayConfig.get().arcPhone.libertyPassLootInject
                && ModLootTableModifiers.DESERT_PYRAMID_CHEST_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildLibertyPassPool());
        }
        if (ModLootTableModifiers.IGLOO_CHEST_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildIcerootCarrotSeedsPool());
        }
        if (GameplayConfig.get().arcPhone.clearBellLootInject
                && ModLootTableModifiers.VILLAGE_POKECENTER_CHEST_ID.equals(id)) {
            event.getTable().addPool(ModLootTableModifiers.buildClearBellPool());
        }
    }
}
