/*
 * Tests pedestals that work in pairs. An item on one pedestal of a kind waits with a chat hint,
 * and a matching item on another pedestal of the same kind four blocks east spawns the Pokémon
 * midway between them and one up. The config set before each test requires a medallion to reuse
 * and sets maxReuseAttempts to -1. Tests cover the Zacian pair with its consumed and rewarded
 * items, two pairs in a row leaving no armor stand behind, mixed kinds that do not pair, and
 * pairSpawns running the same flow for Hoopa, Reshiram and Zekrom with second items named by id.
 */
package com.braledor.legendarymonuments.blocks.pedestals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.BlockUseTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Two pedestals of a kind nearby holding its two items spawn the Pokémon between them. */
class DualPedestalTest extends BlockUseTestBase {
    @BeforeEach
    void oneUsePerPlayer() {
        GameplayConfig.get().summoning.medallionRequiredToReuse = true;
        GameplayConfig.get().summoning.maxReuseAttempts = -1;
    }

    @Test
    void totemAndHeroSwordOnTwoZacianPedestalsSpawnZacian() {
        BlockPos first = place(ModBlocks.ZACIAN_PEDESTAL, new BlockPos(10100, 64, 0));
        BlockPos second = place(ModBlocks.ZACIAN_PEDESTAL, new BlockPos(10104, 64, 0));
        resetPlayerAt(first.north(2));

        // The first item stays on its pedestal and nothing spawns while it has no partner.
        rightClick(first, new ItemStack(Items.TOTEM_OF_UNDYING));
        assertTrue(pedestal(first).getItem(0).is(Items.TOTEM_OF_UNDYING));
        assertTrue(chat().contains("another pedestal must be activated nearby"), chat());
        assertTrue(pokemonNear(first, 6).isEmpty());

        rightClick(second, new ItemStack(ModItems.HEROSWORD));

        // Pedestals at x 10100 and 10104, y 64, give the spawn point (10102, 65, 0), halfway
        // between them and one up.
        spawned(new BlockPos(10102, 65, 0), 1, "Zacian", 60);
        assertTrue(pedestal(first).isEmpty());
        assertTrue(pedestal(second).isEmpty());
        assertEquals(0, count(Items.TOTEM_OF_UNDYING));
        assertEquals(1, count(ModItems.HEROSWORD)); // the Rusted Sword reward, the Hero Sword here
        assertTrue(chat().contains("Zacian appears!"), chat());
        assertTrue(QuestRewardData.get(level()).isCompleted(game.player.getUUID(), "zacian"));
    }

    @Test
    void eachPairSpawnsAtItsOwnMarkerStandAndLeavesNoneBehind() {
        // Two pairs at z 40 and z 60 run one after the other, each checked at its own spawn point.
        for (int z : new int[] {40, 60}) {
            BlockPos left = place(ModBlocks.ZACIAN_PEDESTAL, new BlockPos(10100, 64, z));
            resetPlayerAt(left.north(2));
            rightClick(left, new ItemStack(Items.TOTEM_OF_UNDYING));
            rightClick(place(ModBlocks.ZACIAN_PEDESTAL, new BlockPos(10104, 64, z)), new ItemStack(ModItems.HEROSWORD));
            spawned(new BlockPos(10102, 65, z), 1, "Zacian", 60);
        }
        // The box from (10070, 34, 10) to (10134, 96, 90) covers both pairs, so an empty result
        // means no armor stand was left near either.
        assertTrue(level().getEntitiesOfClass(ArmorStand.class, new AABB(10070, 34, 10, 10134, 96, 90), e -> true).isEmpty());
    }

    @Test
    void pedestalsOfAnotherKindDoNotPair() {
        BlockPos zamazenta = place(ModBlocks.ZAMAZENTA_PEDESTAL, new BlockPos(10120, 64, 0));
        BlockPos zacian = place(ModBlocks.ZACIAN_PEDESTAL, new BlockPos(10124, 64, 0));
        resetPlayerAt(zamazenta.north(2));
        rightClick(zamazenta, new ItemStack(Items.TOTEM_OF_UNDYING));
        // Clearing the chat makes sure the hint read below comes from the Zacian click alone.
        game.player.messages.clear();

        rightClick(zacian, new ItemStack(ModItems.HEROSWORD));

        assertTrue(chat().contains("another pedestal must be activated nearby"), chat());
        // Both items stay on their own pedestals, because pedestals of different kinds never pair.
        assertTrue(pedestal(zacian).getItem(0).is(ModItems.HEROSWORD));
        assertTrue(pedestal(zamazenta).getItem(0).is(Items.TOTEM_OF_UNDYING));
        assertTrue(pokemonNear(zamazenta, 6).isEmpty());
    }

    @Test
    void defaultSecondItemsOfMegaShowdownAndCobblemonPairOnHoopaReshiramAndZekromPedestals() {
        pairSpawns(ModBlocks.HOOPA_PEDESTAL, ModItems.TEMPLE_KEY, "mega_showdown:prison_bottle", 10100, "Hoopa");
        assertEquals(1, count(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mega_showdown:prison_bottle")))); // the reward
        pairSpawns(ModBlocks.RESHIRAM_PEDESTAL, ModItems.LIGHTSTONE, "cobblemon:fire_gem", 10120, "Reshiram");
        pairSpawns(ModBlocks.ZEKROM_PEDESTAL, ModItems.DARKSTONE, "cobblemon:electric_gem", 10140, "Zekrom");
    }

    /** The first item on one pedestal of the kind, the item of the id on another, and the Pokémon between them. */
    private static void pairSpawns(Block kind, Item first, String secondId, int x, String species) {
        BlockPos pos = place(kind, new BlockPos(x, 64, 100));
        resetPlayerAt(pos.north(2));
        rightClick(pos, new ItemStack(first));
        // The second pedestal goes four blocks east, so the spawn is checked at
        // pos.above().east(2), midway between the two.
        rightClick(place(kind, pos.east(4)), new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(secondId))));
        spawned(pos.above().east(2), 1, species, 60);
    }

    private static BasePedestalBlockEntity pedestal(BlockPos pos) {
        return (BasePedestalBlockEntity) level().getBlockEntity(pos);
    }
}
