/*
 * Checks that the entrepreneur's registrations line up: its point of interest, its job-site
 * predicates and the traditional villager type. It also checks the trade lists. These are read by
 * posting a VillagerTradesEvent on the NeoForge bus with empty lists for levels 1 to 5, then
 * looking at what the listeners added. Offers are built from the listings with a null entity and a
 * random seeded with 1.
 */
package com.braledor.legendarymonuments.villagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.CobblemonItems;
import com.google.common.collect.ImmutableSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import org.junit.jupiter.api.Test;

/** The entrepreneur works at a suitcase, the traditional type exists, and its trades come on VillagerTradesEvent. */
class EntrepreneurVillagerTest extends GameTestBase {
    /**
     * Levels 1 to 5 each start with an empty, mutable list. Listeners have somewhere to add, and
     * the test can tell which levels they filled.
     */
    private static Map<Integer, List<VillagerTrades.ItemListing>> postTrades(VillagerProfession profession) {
        Map<Integer, List<VillagerTrades.ItemListing>> trades = new HashMap<>();
        for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
        return trades;
    }

    private static MerchantOffer offer(Map<Integer, List<VillagerTrades.ItemListing>> trades, int level, int index) {
        // The trader is passed as null, so these listings must build their offer without one.
        return trades.get(level).get(index).getOffer(null, RandomSource.create(1));
    }

    @Test
    void entrepreneurWorksAtTheSuitcaseAndTrades() {
        PoiType poi = BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(ModVillagers.ENTREPRENEUR_POI_ID);
        assertSame(ModVillagers.ENTREPRENEUR_POI, poi);
        assertTrue(poi.is(ModBlocks.SUITCASE_BLOCK.defaultBlockState()));
        assertFalse(poi.is(ModBlocks.ORIGIN_BLOCK.defaultBlockState()));
        VillagerProfession entrepreneur = BuiltInRegistries.VILLAGER_PROFESSION.get(ModVillagers.ENTREPRENEUR_ID);
        assertSame(ModVillagers.ENTREPRENEUR, entrepreneur);
        // The registered point of interest is accepted as a held job site. A new PoiType that
        // matches no block is not accepted as one to acquire.
        assertTrue(entrepreneur.heldJobSite().test(BuiltInRegistries.POINT_OF_INTEREST_TYPE.wrapAsHolder(poi)));
        assertFalse(entrepreneur.acquirableJobSite().test(Holder.direct(new PoiType(ImmutableSet.of(), 1, 1))));
        assertSame(ModVillagerTypes.TRADITIONAL,
                BuiltInRegistries.VILLAGER_TYPE.get(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "traditional")));

        Map<Integer, List<VillagerTrades.ItemListing>> trades = postTrades(entrepreneur);
        // The expected sizes are per level 1 to 5: 3, 2, 4, 2 and 3 listings.
        assertEquals(List.of(3, 2, 4, 2, 3), trades.values().stream().map(List::size).toList());
        MerchantOffer coins = offer(trades, 1, 0);
        assertEquals(Items.EMERALD, coins.getItemCostA().item());
        assertEquals(CobblemonItems.RELIC_COIN, coins.getResult().getItem());
        assertEquals(2, coins.getResult().getCount());
        MerchantOffer seal = offer(trades, 3, 0);
        // The seal costs 40 of the first item and 48 of the second, and can be bought only once.
        assertEquals(40, seal.getItemCostA().count());
        assertEquals(48, seal.getItemCostB().orElseThrow().count());
        assertEquals(ModItems.FIRESCOURGE_SEAL, seal.getResult().getItem());
        assertEquals(1, seal.getMaxUses());
        MerchantOffer letter = offer(trades, 5, 0);
        assertEquals(ModItems.LOVE_LETTER, letter.getItemCostA().item());
        // The love letter trade stamps "Entrepreneur" as the crafter name on its result.
        assertEquals("Entrepreneur", letter.getResult().get(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME));
    }

    @Test
    void otherProfessionsGetNoEntrepreneurTrades() {
        // A new profession object with no job sites leaves every level empty. The listener adds
        // trades only for the entrepreneur.
        VillagerProfession mason = new VillagerProfession("mason", h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(),
                SoundEvents.VILLAGER_WORK_MASON);
        assertTrue(postTrades(mason).values().stream().allMatch(List::isEmpty));
    }
}
