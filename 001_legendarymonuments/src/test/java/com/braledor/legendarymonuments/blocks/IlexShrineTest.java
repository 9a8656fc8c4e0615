/*
 * Tests the two-block Ilex shrine. Placing its lower half adds the upper half. Clicking with a GS
 * Ball spends one ball, spawns Celebi above the shrine, removes both halves, fires the trigger and
 * completes the quest. Without the ball, a click only sends the waiting message.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

/** The GS Ball at the two-block Ilex shrine calls Celebi and the shrine crumbles. */
class IlexShrineTest extends SummoningBlockTestBase {
    private static BlockPos placeShrine(int z) {
        // Every shrine sits at x 11650; the z argument separates the tests.
        return placeAsPlayer(level, ModBlocks.ILEX_SHRINE, new BlockPos(11650, 70, z));
    }

    @Test
    void theGsBallCallsCelebi() {
        // Shiny chance zero keeps the spawned Celebi from being shiny.
        GameplayConfig.get().collections.regularShinyChance = 0;
        forgetQuest("celebi");
        BlockPos lower = placeShrine(0);
        BlockPos upper = lower.above();
        // The upper half is placed along with the lower one and marked UPPER.
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(upper).getValue(IlexShrineBlock.HALF));
        int fired = ModTriggers.CELEBI_SUMMONED.timesTriggered(player.getUUID());
        // Two balls, so the count of 1 afterwards shows exactly one was spent.
        ItemStack ball = hold(lower, ModItems.GS_BALL, 2);
        use(lower);
        List<PokemonEntity> celebi = spawned("celebi", upper);
        assertEquals(1, celebi.size());
        assertEquals(40, celebi.get(0).getPokemon().getLevel());
        assertTrue(perfectIvs(celebi.get(0)) >= 3);
        // Celebi appears 1.2 above the upper block's y, clear of the shrine.
        assertEquals(upper.getY() + 1.2, celebi.get(0).getY(), 1e-9);
        assertEquals(1, ball.getCount());
        assertTrue(level.getBlockState(lower).isAir());
        assertTrue(level.getBlockState(upper).isAir());
        assertEquals(fired + 1, ModTriggers.CELEBI_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "celebi"));
        assertEquals("The Ilex Shrine crumbles as Celebi emerges from the flow of time!", lastMessage());
    }

    @Test
    void withoutTheGsBallTheShrineWaits() {
        BlockPos lower = placeShrine(100);
        hold(lower, Items.DIAMOND, 1);
        // Clicks the upper half, so the waiting message holds for either half; the shrine stays
        // whole.
        use(lower.above());
        assertEquals("This ancient Ilex Shrine seems to be awaiting a special pokeball...", lastMessage());
        assertTrue(level.getBlockState(lower).is(ModBlocks.ILEX_SHRINE));
        assertTrue(spawned("celebi", lower).isEmpty());
    }
}
