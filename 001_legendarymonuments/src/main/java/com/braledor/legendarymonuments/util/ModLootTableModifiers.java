/*
 * Names the loot tables this mod extends and builds the pools added to them: two Minecraft entity
 * drops, three Minecraft chests and a Cobblemon village chest. Each pool has a builder method,
 * which leaves it open for further conditions or entries, and a matching method that builds it.
 * NeoForgeLootTableModifiers uses the built forms.
 */
package com.braledor.legendarymonuments.util;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class ModLootTableModifiers {
    public static final ResourceLocation WARDEN_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "entities/warden");
    public static final ResourceLocation WITHER_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "entities/wither");
    public static final ResourceLocation JUNGLE_TEMPLE_CHEST_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "chests/jungle_temple");
    public static final ResourceLocation DESERT_PYRAMID_CHEST_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "chests/desert_pyramid");
    public static final ResourceLocation IGLOO_CHEST_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "chests/igloo_chest");
    public static final ResourceLocation VILLAGE_POKECENTER_CHEST_ID = ResourceLocation.fromNamespaceAndPath("cobblemon", "villages/village_pokecenters");

    /**
     * One roll over two entries of equal default weight, so each drop gives one shard or the
     * other, about half the time each.
     */
    public static LootPool.Builder buildShardsPoolBuilder() {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1f))
                .add(LootItem.lootTableItem(ModItems.DARKSTONE_SHARD))
                .add(LootItem.lootTableItem(ModItems.LIGHTSTONE_SHARD));
    }

    public static LootPool.Builder buildOldSeaMapPoolBuilder() {
        // The chance condition gates the whole pool: at 0.5, a table roll adds the map about half
        // the time, and otherwise the pool yields nothing.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(0.5f))
                .add(LootItem.lootTableItem(ModItems.OLD_SEA_MAP));
    }

    public static LootPool.Builder buildLibertyPassPoolBuilder() {
        // Same pattern as the sea map pool at 0.25, about one roll in four.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(0.25f))
                .add(LootItem.lootTableItem(ModItems.LIBERTY_PASS));
    }

    public static LootPool.Builder buildClearBellPoolBuilder() {
        // Same pattern at 0.2, about one roll in five.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(0.2f))
                .add(LootItem.lootTableItem(ModItems.CLEAR_BELL));
    }

    public static LootPool.Builder buildIcerootCarrotSeedsPoolBuilder() {
        // Same pattern at 0.35, about seven rolls in twenty.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(0.35f))
                .add(LootItem.lootTableItem(ModItems.ICEROOT_CARROT_SEEDS));
    }

    /**
     * Each call builds a fresh pool from a new builder, so no pool instance is shared between
     * tables.
     */
    public static LootPool buildShardsPool() {
        return buildShardsPoolBuilder().build();
    }

    public static LootPool buildOldSeaMapPool() {
        return buildOldSeaMapPoolBuilder().build();
    }

    public static LootPool buildLibertyPassPool() {
        return buildLibertyPassPoolBuilder().build();
    }

    public static LootPool buildClearBellPool() {
        return buildClearBellPoolBuilder().build();
    }

    public static LootPool buildIcerootCarrotSeedsPool() {
        return buildIcerootCarrotSeedsPoolBuilder().build();
    }
}
