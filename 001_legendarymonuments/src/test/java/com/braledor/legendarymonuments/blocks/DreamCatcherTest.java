/*
 * Hangs a dream catcher under stone and has the player sleep and wake near it. Being close enough
 * gives the Lucid Dreaming effect. Waking then rolls the two configured chances: at 100 percent
 * feather chance the player gets a Lunar Feather and a chat line. With the feather at 0 and
 * nightmare at 100 the player gets Nightmare Essence plus Hunger and Wither. Sleeping 30 blocks
 * away gives neither the effect nor a feather.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.effects.ModEffects;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The dream catcher gives Lucid Dreaming near it; waking with it rolls the Lunar Feather or Nightmare Essence. */
class DreamCatcherTest extends PlayerClickTestBase {
    /** Hangs a dream catcher under a stone block, stands at bed until its first pass, sleeps there 100 ticks and wakes. */
    private void sleepUnder(BlockPos catcher, BlockPos bed) {
        // Stone goes in first so the catcher has a block to hang from.
        level.setBlock(catcher.above(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(catcher, ModBlocks.DREAM_CATCHER.defaultBlockState(), 3);
        standAt(bed);
        // 21 ticks let the catcher's first pass see the player before sleep starts.
        game.tick(21);
        player.startSleeping(bed);
        game.tick(100);
        player.stopSleeping();
        game.tick(1);
    }

    @Test
    void wakingWithLucidDreamingFindsTheLunarFeather() {
        // A 100 percent chance makes the feather roll certain.
        GameplayConfig.get().collections.lunarFeatherChance = 100;
        sleepUnder(new BlockPos(12250, 80, 0), new BlockPos(12250, 77, 0));
        assertTrue(player.hasEffect(ModEffects.LUCID_DREAMING_HOLDER), "Lucid Dreaming under the catcher");
        assertEquals(1, count(ModItems.LUNAR_FEATHER));
        assertTrue(chat().contains("found a Lunar Feather"), chat());
    }

    @Test
    void theOtherRollIsANightmare() {
        // The feather chance is 0 and the nightmare chance 100, so only the nightmare outcome can
        // follow.
        GameplayConfig.get().collections.lunarFeatherChance = 0;
        GameplayConfig.get().collections.nightmareEssenceChance = 100;
        sleepUnder(new BlockPos(12270, 80, 0), new BlockPos(12270, 77, 0));
        assertEquals(1, count(ModItems.NIGHTMARE_ESSENCE));
        assertTrue(player.hasEffect(MobEffects.HUNGER) && player.hasEffect(MobEffects.WITHER));
    }

    @Test
    void sleepFarFromACatcherGivesNothing() {
        GameplayConfig.get().collections.lunarFeatherChance = 100;
        // The bed is 30 blocks from the catcher in z, out of its reach.
        sleepUnder(new BlockPos(12290, 80, 0), new BlockPos(12290, 77, 30));
        assertFalse(player.hasEffect(ModEffects.LUCID_DREAMING_HOLDER));
        assertEquals(0, count(ModItems.LUNAR_FEATHER));
    }
}
