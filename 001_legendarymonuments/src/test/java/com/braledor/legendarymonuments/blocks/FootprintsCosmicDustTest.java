/*
 * Tests collection progress kept by FootprintTracker on the player. Each Terrakion footprint
 * clicked with an empty hand vanishes and adds one. At the configured total, Terrakion is summoned
 * with Special Spices and the count returns to zero. A cosmic dust block needs the Cosmic Bag in
 * hand before it brings Cosmog. The bag, used as an item, reports every count in chat. Thresholds
 * are set small, and every footprint count is zeroed before each test.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.tracking.FootprintTracker;
import com.braledor.legendarymonuments.tracking.FootprintTracker.FootprintType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Footprints and cosmic dust counted by FootprintTracker; at the threshold Terrakion or Cosmog; the Cosmic Bag shows progress. */
class FootprintsCosmicDustTest extends PlayerClickTestBase {
    @BeforeEach
    void smallThresholds() {
        // With two footprints required, the first click shows the partial message and the second
        // summons.
        GameplayConfig.get().collections.terrakionFootprintsRequired = 2;
        GameplayConfig.get().collections.cosmicDustRequired = 1;
        // Set to 50 only so the bag test has a known total to print.
        GameplayConfig.get().collections.virizionFootprintsRequired = 50;
        // Progress lives on the shared player between tests, so every footprint type is reset to
        // zero.
        for (FootprintType type : FootprintType.values()) FootprintTracker.setProgress(player, type, 0);
    }

    @Test
    void secondTerrakionFootprintSummonsTerrakionWithItsIngredient() {
        BlockPos origin = new BlockPos(12150, 70, 0);
        standAt(origin);
        // Clears any earlier completion, so the isCompleted check below proves this summon
        // completed the quest.
        QuestRewardData.get(level).resetForRepeat(player.getUUID(), "terrakion");
        BlockPos first = origin.east(2), second = origin.west(2);
        level.setBlock(first, ModBlocks.TERRAKION_FOOTPRINTS.defaultBlockState(), 3);
        level.setBlock(second, ModBlocks.TERRAKION_FOOTPRINTS.defaultBlockState(), 3);

        // An empty hand is enough; the footprint block is taken, leaving air, and the count goes
        // from 0 to 1.
        use(first, ItemStack.EMPTY);
        assertTrue(level.getBlockState(first).isAir());
        assertEquals(1, FootprintTracker.getProgress(player, FootprintType.TERRAKION));
        assertTrue(chat().contains("1/2 Terrakion footprints found"), chat());
        assertTrue(pokemonNear(origin, "terrakion").isEmpty());

        use(second, ItemStack.EMPTY);
        // Exactly one Terrakion within range of the origin, at level 40, with at least three
        // perfect IVs.
        assertSpawned(origin, "terrakion", 40);
        assertEquals(1, count(ModItems.SPECIAL_SPICES));
        // After reaching 2 of 2 the progress is reset to 0, so the next footprint starts a new
        // round.
        assertEquals(0, FootprintTracker.getProgress(player, FootprintType.TERRAKION), "the count starts over");
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "terrakion"));
    }

    @Test
    void cosmicDustNeedsTheBagAndThenBringsCosmog() {
        BlockPos dust = new BlockPos(12160, 70, 20);
        standAt(dust.east(2));
        level.setBlock(dust, ModBlocks.COSMIC_DUST_BLOCK.defaultBlockState(), 3);

        // Without the bag the dust stays in place and only a message is sent.
        use(dust, ItemStack.EMPTY);
        assertTrue(chat().contains("You need a Cosmic Catalyst"), chat());
        assertTrue(level.getBlockState(dust).is(ModBlocks.COSMIC_DUST_BLOCK));

        // The dust requirement is 1, so this single block summons a level-5 Cosmog.
        use(dust, new ItemStack(ModItems.COSMIC_BAG));
        assertTrue(level.getBlockState(dust).isAir());
        assertSpawned(dust, "cosmog", 5);
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "cosmog"));
    }

    @Test
    void cosmicBagShowsTheProgress() {
        ItemStack bag = new ItemStack(ModItems.COSMIC_BAG);
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        FootprintTracker.setProgress(player, FootprintType.VIRIZION, 3);
        // Calls the item's use directly rather than clicking a block; the dust line reads 0/1
        // because setup zeroed it.
        bag.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertTrue(chat().contains("Virizion: 3/50 footprints"), chat());
        assertTrue(chat().contains("Cosmic Dust: 0/1 particles"), chat());
    }
}
