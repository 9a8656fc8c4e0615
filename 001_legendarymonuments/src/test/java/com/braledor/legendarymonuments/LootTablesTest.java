/*
 * Checks which extra loot pools the mod adds when loot tables load, and how two config flags turn
 * off two of them. A helper builds an empty table, posts the load event for a table id and returns
 * whatever pools the mod's handlers added. Two more helpers read the item list and the first
 * condition's drop probability from a pool. The config flags live in shared state, so the tests
 * set them explicitly and the second test puts them back to true afterwards.
 */
package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.Test;

/** Loading the vanilla and Cobblemon loot tables adds the mod's pools. */
class LootTablesTest extends GameTestBase {
    /**
     * A fresh empty table is built on every call, so the pools returned come only from the
     * handlers that ran for this one id.
     */
    private static List<LootPool> load(String id) {
        LootTable table = new LootTable();
        NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.parse(id), table));
        return table.getPools();
    }

    /**
     * Each entry is cast to LootItem, so a pool holding any other kind of entry makes the test
     * fail with a ClassCastException.
     */
    private static List<Item> items(LootPool pool) {
        return pool.getEntries().stream().map(e -> ((LootItem) e).getItem()).toList();
    }

    /**
     * Only the first condition is read, and it must be a random-chance condition.
     */
    private static float chance(LootPool pool) {
        return ((LootItemRandomChanceCondition) pool.getConditions().get(0)).probability();
    }

    @Test
    void tablesGetTheirPools() {
        // Both flags are set here so the result doesn't depend on whether the other test ran first
        // and what it left in the shared config.
        GameplayConfig.get().arcPhone.libertyPassLootInject = true;
        GameplayConfig.get().arcPhone.clearBellLootInject = true;
        for (String boss : List.of("minecraft:entities/warden", "minecraft:entities/wither")) {
            List<LootPool> pools = load(boss);
            assertEquals(1, pools.size());
            assertEquals(List.of(ModItems.DARKSTONE_SHARD, ModItems.LIGHTSTONE_SHARD), items(pools.get(0)));
            // With no conditions the shard pool is added to every warden and wither drop.
            assertTrue(pools.get(0).getConditions().isEmpty());
        }
        // The mod's pool is expected first in the list, because the table starts with no pools.
        LootPool map = load("minecraft:chests/jungle_temple").get(0);
        assertEquals(List.of(ModItems.OLD_SEA_MAP), items(map));
        assertEquals(0.5f, chance(map));
        LootPool pass = load("minecraft:chests/desert_pyramid").get(0);
        assertEquals(List.of(ModItems.LIBERTY_PASS), items(pass));
        assertEquals(0.25f, chance(pass));
        assertEquals(List.of(ModItems.ICEROOT_CARROT_SEEDS), items(load("minecraft:chests/igloo_chest").get(0)));
        LootPool bell = load("cobblemon:villages/village_pokecenters").get(0);
        assertEquals(List.of(ModItems.CLEAR_BELL), items(bell));
        assertEquals(0.2f, chance(bell));
        // A table the mod doesn't list gets no pool at all.
        assertTrue(load("minecraft:chests/simple_dungeon").isEmpty());
    }

    @Test
    void configTurnsOffThePassAndBellPools() {
        GameplayConfig.get().arcPhone.libertyPassLootInject = false;
        GameplayConfig.get().arcPhone.clearBellLootInject = false;
        // The finally block puts the flags back even when an assertion fails, so later tests see
        // the defaults.
        try {
            assertTrue(load("minecraft:chests/desert_pyramid").isEmpty());
            assertTrue(load("cobblemon:villages/village_pokecenters").isEmpty());
        } finally {
            GameplayConfig.get().arcPhone.libertyPassLootInject = true;
            GameplayConfig.get().arcPhone.clearBellLootInject = true;
        }
    }
}
