/*
 * Tests single-item pedestals. Each test places one pedestal, right-clicks it with an item and
 * checks the spawn above it, the items taken and given, whether the pedestal is empty, and the
 * chat. The config set before each test limits use to one per player. Cases include the Dialga
 * rewards, a repeat use by the same player that is refused while its chain still goes on the
 * pedestal, a wrong item placed and taken back before the right one, an item id from another mod,
 * a configured Entei item id that isn't registered, and a time limit on the Raikou click.
 */
package com.braledor.legendarymonuments.blocks.pedestals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.BlockUseTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The key item on an empty single-item pedestal spawns its Pokémon and gives the reward, once per player. */
class SingleItemPedestalTest extends BlockUseTestBase {
    @BeforeEach
    void oneUsePerPlayer() {
        GameplayConfig.get().summoning.medallionRequiredToReuse = true;
        GameplayConfig.get().summoning.maxReuseAttempts = -1;
    }

    @Test
    void redChainOnDialgaPedestalSpawnsDialgaAndGivesTimeGlobeAndFragmentedChain() {
        BlockPos pos = place(ModBlocks.DIALGA_PEDESTAL, new BlockPos(10000, 64, 0));
        resetPlayerAt(pos.north(2));

        rightClick(pos, new ItemStack(ModItems.RED_CHAIN));

        spawned(pos.above(), 1, "Dialga", 70);
        assertEquals(0, count(ModItems.RED_CHAIN));
        ItemStack fragmented = find(ModItems.FRAGMENTED_RED_CHAIN);
        assertEquals(1, fragmented.getCount());
        // The fragmented chain is given with its damage value at the maximum.
        assertEquals(fragmented.getMaxDamage(), fragmented.getDamageValue());
        assertEquals(1, count(ModItems.TIME_GLOBE));
        assertTrue(pedestal(pos).isEmpty());
        assertTrue(chat().contains("Dialga appears!"), chat());
        assertTrue(QuestRewardData.get(level()).isCompleted(game.player.getUUID(), "dialga"));
    }

    @Test
    void secondUseBySamePlayerIsRefusedAndTheChainIsPlaced() {
        BlockPos pos = place(ModBlocks.PALKIA_PEDESTAL, new BlockPos(10010, 64, 0));
        resetPlayerAt(pos.north(2));
        // The first use and its spawn are finished before the chat is cleared, so the refusal read
        // later comes only from the second click.
        rightClick(pos, new ItemStack(ModItems.RED_CHAIN));
        spawned(pos.above(), 1, "Palkia", 70);
        game.player.messages.clear();

        rightClick(pos, new ItemStack(ModItems.RED_CHAIN));

        assertTrue(chat().contains("already been used by you"), chat());
        // Still one Pokémon above the pedestal shows the refused use spawned nothing.
        assertEquals(1, pokemonNear(pos.above(), 1).size());
        // The refused chain is placed on the pedestal rather than returned, so none is left in
        // hand; the single fragmented chain comes from the first use.
        assertTrue(pedestal(pos).getItem(0).is(ModItems.RED_CHAIN));
        assertEquals(0, count(ModItems.RED_CHAIN));
        assertEquals(1, count(ModItems.FRAGMENTED_RED_CHAIN));
    }

    @Test
    void wrongItemIsPlacedAndTakenBackThenTheKeyIsConsumed() {
        BlockPos pos = place(ModBlocks.MEW_PEDESTAL, new BlockPos(10020, 64, 0));
        resetPlayerAt(pos.north(2));

        // Of the stack of 2 diamonds, one goes on the pedestal and one stays in hand.
        rightClick(pos, new ItemStack(Items.DIAMOND, 2));
        assertTrue(pedestal(pos).getItem(0).is(Items.DIAMOND));
        assertEquals(1, count(Items.DIAMOND));
        assertTrue(pokemonNear(pos.above(), 1).isEmpty());
        // An empty hand takes the placed diamond back, bringing the count to 2 again.
        rightClick(pos, ItemStack.EMPTY);
        assertTrue(pedestal(pos).isEmpty());
        assertEquals(2, count(Items.DIAMOND));

        // The right key then works on the emptied pedestal.
        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        spawned(pos.above(), 1, "Mew", 40);
        assertEquals(0, count(ModItems.OLD_SEA_MAP));
        assertEquals(1, count(ModItems.TUFT_OF_MEW_HAIR));
        assertTrue(pedestal(pos).isEmpty());
    }

    @Test
    void griseousOrbOfMegaShowdownOnGiratinaPedestalSpawnsGiratina() {
        BlockPos pos = place(ModBlocks.GIRATINA_PEDESTAL, new BlockPos(10030, 64, 0));
        resetPlayerAt(pos.north(2));

        rightClick(pos, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mega_showdown:griseous_orb"))));

        spawned(pos.above(), 1, "Giratina", 70);
        assertEquals(1, count(ModItems.ANTIMATTER_GLOBE));
    }

    @Test
    void enteiTreatStillSummonsEnteiWhenTheConfiguredItemIsAnUnregisteredId() {
        // The configured id is saved here and restored in the finally block, so a failing
        // assertion does not leave the unregistered id in place for later tests.
        String configured = PedestalConfig.ENTEI_PEDESTAL_ITEM;
        PedestalConfig.ENTEI_PEDESTAL_ITEM = "legendarymonuments:enteii_treat"; // a typo: well-formed, not registered
        try {
            BlockPos pos = place(ModBlocks.ENTEI_PEDESTAL, new BlockPos(10040, 64, 0));
            resetPlayerAt(pos.north(2));

            rightClick(pos, new ItemStack(ModItems.ENTEI_TREAT));

            // Entei still spawns from the mod's own treat, even though the configured id names no
            // registered item.
            spawned(pos.above(), 1, "Entei", 40);
            assertEquals(0, count(ModItems.ENTEI_TREAT));
            assertEquals(1, count(ModItems.RED_FEATHER));
            assertTrue(pedestal(pos).isEmpty());
        } finally {
            PedestalConfig.ENTEI_PEDESTAL_ITEM = configured;
        }
    }

    @Test
    void raikouSummonReturnsAtOnceWithoutHoldingTheServerThread() {
        BlockPos pos = place(ModBlocks.RAIKOU_PEDESTAL, new BlockPos(10050, 64, 0));
        resetPlayerAt(pos.north(2));

        // Only the click itself is timed, and the spawn is checked after the measurement.
        long start = System.nanoTime();
        rightClick(pos, new ItemStack(ModItems.RAIKOU_TREAT));
        // Dividing nanoseconds by 1_000_000 gives whole milliseconds, so 499 ms passes and 500
        // fails.
        long millis = (System.nanoTime() - start) / 1_000_000;

        assertTrue(millis < 500, "the click held the server thread " + millis + " ms");
        spawned(pos.above(), 1, "Raikou", 40);
        assertEquals(1, count(ModItems.YELLOW_FEATHER));
    }

    private static BasePedestalBlockEntity pedestal(BlockPos pos) {
        return (BasePedestalBlockEntity) level().getBlockEntity(pos);
    }
}
