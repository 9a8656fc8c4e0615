/*
 * Checks the Firescourge stakes and shrine through player clicks. Each stake the player finds
 * raises the player's FIRESCOURGE progress in ShrineTracker and disappears. A shrine used with
 * enough progress summons Chi-Yu, sets the progress back to 0 and removes itself. Before every
 * test the required count is set to 2 and the progress to 0, so each test starts from the same
 * point whatever an earlier test left. Shrines placed as a player span several blocks, and using
 * or breaking one part acts on its own shrine only.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.tracking.ShrineTracker;
import com.braledor.legendarymonuments.tracking.ShrineTracker.ShrineType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Ruinous stakes counted by ShrineTracker; a shrine with enough spawns its Treasure of Ruin. */
class RuinousStakesShrineTest extends PlayerClickTestBase {
    @BeforeEach
    void twoStakesNeeded() {
        // The configuration is global, so each test sets it again; with 2 required, the two stakes
        // below are enough.
        GameplayConfig.get().collections.firescourgeStakesRequired = 2;
        ShrineTracker.setProgress(player, ShrineType.FIRESCOURGE, 0);
    }

    @Test
    void stakesChargeTheShrineWhichSummonsChiYu() {
        BlockPos shrine = new BlockPos(12060, 70, 0);
        standAt(shrine.east(4));
        // The quest is forgotten first, so the isCompleted check at the end proves that this
        // summon completed it.
        QuestRewardData.get(level).resetForRepeat(player.getUUID(), "chi_yu");
        for (int x : new int[] {12050, 12052}) {
            BlockPos stake = new BlockPos(x, 70, 0);
            level.setBlock(stake, ModBlocks.FIRESCOURGE_STAKE.defaultBlockState(), 3);
            // An empty stack makes this a bare-hand click on the stake.
            use(stake, ItemStack.EMPTY);
            assertTrue(level.getBlockState(stake).isAir(), "a found stake goes away");
        }
        assertEquals(2, ShrineTracker.getProgress(player, ShrineType.FIRESCOURGE));
        // The check stops at "2/" so that it holds whatever follows the progress number.
        assertTrue(chat().contains("The Firescourge Seal Weakens. Progress: 2/"), chat());

        placeAsPlayer(level, ModBlocks.FIRESCOURGE_SHRINE, shrine);
        assertTrue(level.getBlockState(shrine.above()).is(ModBlocks.FIRESCOURGE_SHRINE));
        use(shrine.above(), ItemStack.EMPTY); // a side part leads to the main block

        assertSpawned(shrine, "chiyu", 50);
        assertTrue(chat().contains("The Firescourge Shrine has summoned a"), chat());
        // Summoning spends all the progress, bringing it from 2 back to 0.
        assertEquals(0, ShrineTracker.getProgress(player, ShrineType.FIRESCOURGE));
        assertTrue(level.getBlockState(shrine).isAir() && level.getBlockState(shrine.above()).isAir(), "the shrine is spent");
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "chi_yu"));
    }

    @Test
    void progressStaysWhenTheWorldSpawnMoves() {
        ShrineTracker.setProgress(player, ShrineType.FIRESCOURGE, 1);
        BlockPos spawn = level.getSharedSpawnPos();
        // The progress must survive moving the world spawn 100 blocks east. The finally block puts
        // the spawn back even when the assertion fails, so other tests see the spawn they expect.
        level.setDefaultSpawnPos(spawn.east(100), 0.0F);
        try {
            assertEquals(1, ShrineTracker.getProgress(player, ShrineType.FIRESCOURGE));
        } finally {
            level.setDefaultSpawnPos(spawn, 0.0F);
        }
    }

    @Test
    void shrineWithTooFewStakesOnlyTellsTheProgress() {
        BlockPos shrine = new BlockPos(12060, 70, 20);
        standAt(shrine.east(4));
        ShrineTracker.setProgress(player, ShrineType.FIRESCOURGE, 1);
        // Placed with setBlock rather than as a player, so only this one block is set. Using it
        // still reaches the shrine's progress check, which reports 1 of 2 and leaves the shrine
        // and the progress as they were.
        level.setBlock(shrine, ModBlocks.FIRESCOURGE_SHRINE.defaultBlockState(), 3);
        use(shrine, ItemStack.EMPTY);

        assertTrue(chat().contains("Current progress: 1/2"), chat());
        assertTrue(pokemonNear(shrine, "chiyu").isEmpty());
        assertTrue(level.getBlockState(shrine).is(ModBlocks.FIRESCOURGE_SHRINE));
        assertEquals(1, ShrineTracker.getProgress(player, ShrineType.FIRESCOURGE));
    }

    @Test
    void breakingASideOfOneShrineLeavesTheShrineBesideIt() {
        BlockPos first = new BlockPos(12060, 70, 40);
        BlockPos second = first.west(3); // its east side touches the first's west side
        standAt(first.south(3));
        // The first shrine, centred at x 12060, spans 12059 to 12061; the second, centred at
        // 12057, spans 12056 to 12058. Their side parts therefore sit in neighbouring columns.
        placeAsPlayer(level, ModBlocks.FIRESCOURGE_SHRINE, first);
        placeAsPlayer(level, ModBlocks.FIRESCOURGE_SHRINE, second);

        // first.west() is the first shrine's west side part. Breaking it must clear all nine parts
        // of the first shrine, a 3 by 3 square in x and y, and none of the second shrine's parts.
        player.gameMode.destroyBlock(first.west());

        for (BlockPos part : BlockPos.betweenClosed(second.offset(-1, -1, 0), second.offset(1, 1, 0))) {
            assertTrue(level.getBlockState(part).is(ModBlocks.FIRESCOURGE_SHRINE), "the shrine beside it stays at " + part);
        }
        for (BlockPos part : BlockPos.betweenClosed(first.offset(-1, -1, 0), first.offset(1, 1, 0))) {
            assertTrue(level.getBlockState(part).isAir(), "the broken shrine is gone at " + part);
        }
    }
}
