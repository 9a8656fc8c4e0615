/*
 * Registers one listener on the Fabric loot-table modify event. For each table being built, it
 * compares the value of key.method_29177() with six identifiers held in ModLootTableModifiers and
 * passes the matching pool builder to method_336. Two of these injections, the desert pyramid and
 * the village pokecenter ones, also need a GameplayConfig flag. That flag is read each time the
 * listener runs, not once at registration.
 */
package com.braledor.legendarymonuments.util;

import com.braledor.legendarymonuments.config.GameplayConfig;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;

/**
 * Injects loot entries into vanilla loot tables on Fabric via LootTableEvents.MODIFY,
 * delegating pool construction to {@link ModLootTableModifiers}.
 */
public class FabricLootTableModifiers {
    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registry) -> {
            // Warden and wither add the same shards pool. Each check is a separate if, so a key
            // matching several identifiers gets every matching pool.
            if (ModLootTableModifiers.WARDEN_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildShardsPoolBuilder());
            }
            if (ModLootTableModifiers.WITHER_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildShardsPoolBuilder());
            }
            if (ModLootTableModifiers.JUNGLE_TEMPLE_CHEST_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildOldSeaMapPoolBuilder());
            }
            // The config flag is tested first, so when it is off the key comparison is skipped.
            if (GameplayConfig.get().arcPhone.libertyPassLootInject
                    && ModLootTableModifiers.DESERT_PYRAMID_CHEST_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildLibertyPassPoolBuilder());
            }
            if (ModLootTableModifiers.IGLOO_CHEST_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildIcerootCarrotSeedsPoolBuilder());
            }
            if (GameplayConfig.get().arcPhone.clearBellLootInject
                    && ModLootTableModifiers.VILLAGE_POKECENTER_CHEST_ID.equals(key.method_29177())) {
                tableBuilder.method_336(ModLootTableModifiers.buildClearBellPoolBuilder());
            }
        });
    }
}
