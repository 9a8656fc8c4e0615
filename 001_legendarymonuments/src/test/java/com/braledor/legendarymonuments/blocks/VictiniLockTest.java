/*
 * Tests the Victini lock block through simulated right-clicks, each test on its own lock at x
 * 10400 or 10420. One test uses a Liberty Pass and follows the spawn, the consumed pass, the chat
 * line, the recorded quest and the redstone signal until it drops. The other checks that a foreign
 * item returns PASS and that a second pass from the same player is refused.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The Liberty Pass on the Victini lock spawns Victini behind it and powers the lock for a while, once per player. */
class VictiniLockTest extends BlockUseTestBase {
    @Test
    void libertyPassSpawnsVictiniAndPowersTheLock() {
        BlockPos lock = place(ModBlocks.VICTINI_LOCK, new BlockPos(10400, 64, 0)); // facing north
        // The player stands two blocks north of the lock, in front of its north-facing side.
        resetPlayerAt(lock.north(2));

        rightClick(lock, new ItemStack(ModItems.LIBERTY_PASS));

        // Victini is expected five blocks behind the lock and one up: from (10400, 64, 0) that is
        // (10400, 65, 5).
        spawned(lock.relative(Direction.SOUTH, 5).above(), 1, "Victini", 60);
        assertEquals(0, count(ModItems.LIBERTY_PASS));
        assertTrue(chat().contains("Victini appears!"), chat());
        assertTrue(QuestRewardData.get(level()).isCompleted(game.player.getUUID(), "victini"));
        // A signal of 15, read in the UP direction, shows the lock is powered right after the pass
        // is used.
        assertEquals(15, level().getBlockState(lock).getSignal(level(), lock, Direction.UP));
        // Ticking exactly ACTIVE_TICKS shows that the power is timed and switches itself off.
        game.tick(VictiniLockBlock.ACTIVE_TICKS);
        assertFalse(level().getBlockState(lock).getValue(VictiniLockBlock.POWERED));
    }

    @Test
    void otherItemsDoNothingAndASecondPassIsRefused() {
        BlockPos lock = place(ModBlocks.VICTINI_LOCK, new BlockPos(10420, 64, 0));
        resetPlayerAt(lock.north(2));

        assertEquals(InteractionResult.PASS, rightClick(lock, new ItemStack(Items.DIAMOND)));
        assertFalse(level().getBlockState(lock).getValue(VictiniLockBlock.POWERED));
        rightClick(lock, new ItemStack(ModItems.LIBERTY_PASS));
        // This second pass is kept: the count of 1 below is this pass, since the first one was
        // consumed.
        rightClick(lock, new ItemStack(ModItems.LIBERTY_PASS));

        assertTrue(chat().contains("already responded to your Liberty Pass"), chat());
        assertEquals(1, count(ModItems.LIBERTY_PASS));
        // Still a single Pokémon at the spawn point shows that the refused pass spawned nothing
        // more.
        assertEquals(1, pokemonNear(lock.relative(Direction.SOUTH, 5).above(), 1).size());
    }
}
