/*
 * Drives the two-block Yveltal cocoon with stacks of soul jars. A first use offers part of the
 * required amount, and a later use on the top half completes it and turns the whole cocoon into a
 * spawned Yveltal. The config set before each test fixes the requirement at 16 jars and the
 * regular shiny chance at 0, so the counts and the non-shiny check are deterministic. The other
 * tests cover a bare hand, which only reports progress, and a lone bottom half put down with
 * setBlock, which takes nothing.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Soul jars fed to the two-block Yveltal cocoon awaken Yveltal. */
class YveltalCocoonTest extends SummoningBlockTestBase {
    @BeforeEach
    void config() {
        GameplayConfig.get().collections.soulEssenceRequired = 16;
        GameplayConfig.get().collections.regularShinyChance = 0;
    }

    /** The player places the cocoon: the bottom half, which puts the top half above it. */
    private static BlockPos placeCocoon(int z) {
        return placeAsPlayer(level, ModBlocks.YVELTAL_COCOON, new BlockPos(11200, 70, z));
    }

    @Test
    void soulJarsAwakenYveltal() {
        // The yveltal quest is forgotten first so that the completion checked below comes from
        // this summon.
        forgetQuest("yveltal");
        BlockPos bottom = placeCocoon(0);
        BlockPos top = bottom.above();
        // MAIN on the top half shows that placing as a player put both halves down.
        assertTrue(level.getBlockState(top).getValue(MultiBlockBase.MAIN));
        hold(bottom, ModItems.SOUL_JAR, 10);
        use(bottom);
        assertEquals("10/16 soul jars offered", lastMessage());
        // Each offered soul jar comes back as an empty jar: 10 offered, 10 jars held.
        assertEquals(10, count(ModItems.JAR));

        // The trigger count is read before the summon so the check below can require exactly one
        // more firing.
        int fired = ModTriggers.YVELTAL_SUMMONED.timesTriggered(player.getUUID());
        ItemStack more = hold(bottom, ModItems.SOUL_JAR, 10);
        // Using the top half adds to the same offering as the bottom: 10 already offered plus 6
        // reach 16, so 4 of the 10 stay in hand.
        use(top);
        assertEquals(4, more.getCount());
        List<PokemonEntity> yveltal = spawned("yveltal", top);
        assertEquals(1, yveltal.size());
        assertEquals(70, yveltal.get(0).getPokemon().getLevel());
        assertFalse(yveltal.get(0).getPokemon().getShiny());
        assertTrue(perfectIvs(yveltal.get(0)) >= 3);
        // Yveltal appears at the height of the top half, not the bottom.
        assertEquals(top.getY(), yveltal.get(0).getY());
        assertTrue(level.getBlockState(bottom).isAir());
        assertTrue(level.getBlockState(top).isAir());
        assertEquals(fired + 1, ModTriggers.YVELTAL_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "yveltal"));
        assertEquals("Yveltal has awakened, the harbinger of destruction!", lastMessage());
    }

    @Test
    void aBareHandShowsTheOffering() {
        BlockPos bottom = placeCocoon(100);
        // Holding AIR with a count of 0 stands for an empty hand.
        hold(bottom, Items.AIR, 0);
        use(bottom);
        assertEquals("0/16 soul jars offered", lastMessage());
        assertTrue(level.getBlockState(bottom.above()).is(ModBlocks.YVELTAL_COCOON));
    }

    @Test
    void aBottomHalfWithoutItsTopTakesNoJars() {
        BlockPos bottom = new BlockPos(11200, 70, 200);
        // setBlock with flag 3 puts down only the bottom state, without the top half that a player
        // placement adds.
        level.setBlock(bottom, ModBlocks.YVELTAL_COCOON.defaultBlockState(), 3);
        ItemStack jars = hold(bottom, ModItems.SOUL_JAR, 4);
        use(bottom);
        // All 4 jars stay in the stack and no empty jar is handed back.
        assertEquals(4, jars.getCount());
        assertEquals(0, count(ModItems.JAR));
    }
}
