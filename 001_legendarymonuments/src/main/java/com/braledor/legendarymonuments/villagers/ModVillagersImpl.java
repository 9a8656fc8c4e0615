/*
 * Registers the entrepreneur point of interest, the entrepreneur profession and the traditional
 * villager type with NeoForge deferred registers. As each registry fires its RegisterEvent, it
 * copies those entries into the shared static fields of ModVillagers and ModVillagerTypes. On the
 * game event bus, every villager trade event first rewrites each emerald-for-villager-type listing
 * so the traditional type maps to cod. Only for the entrepreneur profession does it then append
 * offers at levels one to five. register must be called with the mod bus during startup for any of
 * this to happen.
 */
package com.braledor.legendarymonuments.villagers;

import com.cobblemon.mod.common.CobblemonItems;
import com.google.common.collect.ImmutableSet;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.items.LoveLetterItem;
import com.braledor.legendarymonuments.items.ModItems;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge-specific implementation for villager registration.
 */
public class ModVillagersImpl {
    // Deferred registers for NeoForge
    public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "legendarymonuments");
    /**
     * The profession and villager type registers share the mod namespace and are bound to the bus
     * only when register is called.
     */
    public static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, "legendarymonuments");
    public static final DeferredRegister<VillagerType> VILLAGER_TYPES = DeferredRegister.create(Registries.VILLAGER_TYPE, "legendarymonuments");
    
    // NeoForge deferred holders
    public static final DeferredHolder<PoiType, PoiType> ENTREPRENEUR_POI = POI_TYPES.register("entrepreneur_poi",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.SUITCASE_BLOCK.getStateDefinition().getPossibleStates()),
                    1, 1));
                    
    /**
     * Both predicates accept a POI holder only when it is the entrepreneur POI id, for held and
     * acquirable job sites alike; the empty sets give no requested items and no secondary POI.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> ENTREPRENEUR_PROFESSION = PROFESSIONS.register("entrepreneur",
            () -> new VillagerProfession("entrepreneur",
                    holder -> holder.is(ModVillagers.ENTREPRENEUR_POI_ID),
                    holder -> holder.is(ModVillagers.ENTREPRENEUR_POI_ID),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_MASON));
                    
    /**
     * Built through ModVillagerTypes.createType, which throws a RuntimeException if reflective
     * construction fails, so a failure surfaces during registration instead of leaving a null
     * entry.
     */
    public static final DeferredHolder<VillagerType, VillagerType> TRADITIONAL_VILLAGER_TYPE = VILLAGER_TYPES.register("traditional",
            () -> ModVillagerTypes.createType("traditional"));
    
    /**
     * Must receive the mod event bus: each deferred register attaches itself there, and the
     * listener below depends on that bus's RegisterEvent.
     */
    public static void register(IEventBus eventBus) {
        POI_TYPES.register(eventBus);
        PROFESSIONS.register(eventBus);
        VILLAGER_TYPES.register(eventBus);
        
        // Register event handler
        NeoForge.EVENT_BUS.register(ModVillagersImpl.class);
        
        // Listen for registry events to set instance fields
        eventBus.addListener((RegisterEvent event) -> {
            // RegisterEvent fires per registry, so each branch reacts to exactly one key; get()
            // needs the holder's entry to exist, so this relies on the deferred register's own
            // handling of the same registry having run first.
            if (event.getRegistryKey().equals(Registries.POINT_OF_INTEREST_TYPE)) {
                ModVillagers.setEntrepreneurPoi(ENTREPRENEUR_POI.get());
            }
            if (event.getRegistryKey().equals(Registries.VILLAGER_TYPE)) {
                ModVillagerTypes.setTraditional(TRADITIONAL_VILLAGER_TYPE.get());
            }
            if (event.getRegistryKey().equals(Registries.VILLAGER_PROFESSION)) {
                ModVillagers.setEntrepreneurProfession(ENTREPRENEUR_PROFESSION.get());
            }
        });
    }
    
    @SubscribeEvent
    public static void onRegisterTrades(VillagerTradesEvent event) {
        // Apply guard BEFORE adding our custom trades to patch all emerald listings
        patchEmeraldsForVillagerTypeTrades(event);
        
        // Any other profession gets only the patch above, with no extra offers.
        if (event.getType().equals(ENTREPRENEUR_PROFESSION.get())) {
            // Each MerchantOffer takes a cost, an optional second cost, the result, max uses,
            // villager xp and a price multiplier; for example, the first listing sells 2 relic
            // coins for 1 emerald, up to 30 times per restock, giving 2 xp.
            addTrades(event, 1,
                    (trader, rand) -> new MerchantOffer(new ItemCost(Items.EMERALD, 1),
                            new ItemStack(CobblemonItems.RELIC_COIN, 2),
                            30, 2, 0.2f),

                    (trader, rand) -> new MerchantOffer(new ItemCost(Items.EMERALD, 1),
                            new ItemStack(CobblemonItems.EXPERIENCE_CANDY_XS, 2),
                            30, 2, 0.2f),

                    (trader, rand) -> new MerchantOffer(new ItemCost(ModItems.GALAR_PARTICLE, 6),
                            new ItemStack(Items.EMERALD, 1),
                            30, 2, 0.2f)
            );

            // Level 2 offers require both costs, for example 32 emeralds plus 32 relic coins for
            // one treat box, usable 5 times before restock.
            addTrades(event, 2,
                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 32),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 32)),
                            new ItemStack(ModItems.POKETREAT_BOX, 1),
                            5, 15, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 45),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 50)),
                            new ItemStack(ModBlocks.DREAM_CATCHER.asItem(), 1),
                            2, 20, 0.2f)
            );

            // All four seals share one price, 40 emeralds plus 48 relic coins, and each listing
            // can be used once per restock for 25 xp.
            addTrades(event, 3,
                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 40),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 48)),
                            new ItemStack(ModItems.FIRESCOURGE_SEAL, 1),
                            1, 25, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 40),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 48)),
                            new ItemStack(ModItems.ICEREND_SEAL, 1),
                            1, 25, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 40),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 48)),
                            new ItemStack(ModItems.GRASSWITHER_SEAL, 1),
                            1, 25, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 40),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 48)),
                            new ItemStack(ModItems.GROUNDBLIGHT_SEAL, 1),
                            1, 25, 0.2f)
            );

            // Shards are paid for with 16 relic coin pouches plus 32 emeralds each, rather than
            // with loose coins.
            addTrades(event, 4,
                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 32),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN_POUCH, 16)),
                            new ItemStack(ModItems.LIGHTSTONE_SHARD, 1),
                            3, 25, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 32),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN_POUCH, 16)),
                            new ItemStack(ModItems.DARKSTONE_SHARD, 1),
                            3, 25, 0.2f)
            );
            
            // The love-letter offer takes a letter plus 14 emeralds and returns the stack from
            // LoveLetterItem.createdByEntrepreneur, which is built anew each time the listing
            // lambda runs.
            addTrades(event, 5,
                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(ModItems.LOVE_LETTER, 1),
                            Optional.of(new ItemCost(Items.EMERALD, 14)),
                            LoveLetterItem.createdByEntrepreneur(),
                            1, 30, 0.2f),
                            
                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 64),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 64)),
                            new ItemStack(ModItems.CELESTICA_FLUTE, 1),
                            1, 30, 0.2f),

                    (trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, 60),
                            Optional.of(new ItemCost(CobblemonItems.RELIC_COIN, 64)),
                            new ItemStack(ModItems.SILVER_WING, 1),
                            1, 30, 0.2f)

            );
        }
    }
    
    /**
     * Patch EmeraldsForVillagerTypeItem trades to include TRADITIONAL villager type.
     */
    private static void patchEmeraldsForVillagerTypeTrades(VillagerTradesEvent event) {
        // Walks the listings of every level for the profession this event concerns.
        for (List<VillagerTrades.ItemListing> listings : event.getTrades().values()) {
            for (VillagerTrades.ItemListing listing : listings) {
                // Matching is by simple class name, so any class with that name is patched, and it
                // must have a declared field named trades at runtime.
                if (listing.getClass().getSimpleName().equals("EmeraldsForVillagerTypeItem")) {
                    try {
                        Field mapField = listing.getClass().getDeclaredField("trades");
                        mapField.setAccessible(true);
                        @SuppressWarnings("unchecked")
                        Map<VillagerType, Item> map = (Map<VillagerType, Item>) mapField.get(listing);
                        
                        // Copying into a HashMap lets putIfAbsent succeed even if the stored map
                        // rejects changes; writing the copy back replaces the listing's map.
                        Map<VillagerType, Item> mutableMap = new HashMap<>(map);
                        // putIfAbsent keeps any mapping already present, so a repeated event does
                        // not overwrite it; otherwise a traditional villager's listing asks for
                        // cod.
                        mutableMap.putIfAbsent(ModVillagerTypes.TRADITIONAL, Items.COD);
                        mapField.set(listing, mutableMap);
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // Only a missing or inaccessible field is caught and logged; that listing
                        // keeps its original map and the loop continues with the rest.
                        LegendaryMonuments.LOGGER.warn("[LegendaryMonuments] Could not patch EmeraldsForVillagerTypeItem for TRADITIONAL type: {}", e.getMessage());
                    }
                }
            }
        }
    }
    
    /**
     * Appends to the list already stored for that level; if the event holds no list for the level,
     * the given trades are silently dropped. The calls above use levels 1 to 5.
     */
    private static void addTrades(VillagerTradesEvent event, int level, VillagerTrades.ItemListing... newTrades) {
        List<VillagerTrades.ItemListing> trades = event.getTrades().get(level);
        if (trades != null) {
            for (VillagerTrades.ItemListing trade : newTrades) {
                trades.add(trade);
            }
        }
    }
}
