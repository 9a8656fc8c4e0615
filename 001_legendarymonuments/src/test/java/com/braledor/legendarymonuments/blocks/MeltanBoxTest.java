/*
 * Tests the Meltan box, which takes metal ingots and tracks their value up to 50. Clicking with
 * ingots stores value and consumes only as many as the box needs. Clicking with an empty hand on a
 * full box spawns Meltan the first time and gives a Meltan Candy after that. Anything other than a
 * metal ingot is refused.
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
import org.junit.jupiter.api.Test;

/** Metal ingots fill the Meltan box to 50; the first full box releases Meltan, later ones a Meltan Candy. */
class MeltanBoxTest extends SummoningBlockTestBase {
    private static BlockPos placeBox(int z) {
        BlockPos pos = new BlockPos(11500, 70, z);
        // Set directly at x 11500; each test uses its own z.
        level.setBlock(pos, ModBlocks.MELTAN_BOX.defaultBlockState(), 3);
        return pos;
    }

    @Test
    void ingotsReleaseMeltanAndThenCandies() {
        GameplayConfig.get().collections.regularShinyChance = 0;
        forgetQuest("meltan");
        BlockPos box = placeBox(0);
        hold(box, Items.COPPER_INGOT, 10);
        // 10 copper is 10 value, so a copper ingot counts 1.
        use(box);
        assertEquals("10/50 metal value stored", lastMessage());
        ItemStack iron = hold(box, Items.IRON_INGOT, 30);
        use(box);
        // 20 iron ingots were taken to go from 10 to 50, so an iron ingot counts 2 and the surplus
        // stays in hand.
        assertEquals(10, iron.getCount());
        assertEquals("The Meltan Box is ready to summon Meltan!", lastMessage());

        int fired = ModTriggers.MELTAN_SUMMONED.timesTriggered(player.getUUID());
        // An empty hand on a full box triggers the summon.
        hold(box, Items.AIR, 0);
        use(box);
        List<PokemonEntity> meltan = spawned("meltan", box);
        assertEquals(1, meltan.size());
        assertEquals(5, meltan.get(0).getPokemon().getLevel());
        assertTrue(perfectIvs(meltan.get(0)) >= 3);
        // Meltan appears 1.2 above the box's y.
        assertEquals(box.getY() + 1.2, meltan.get(0).getY(), 1e-9);
        assertEquals(fired + 1, ModTriggers.MELTAN_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "meltan"));
        assertTrue(saw("A Meltan has appeared from the box!"));

        ItemStack netherite = hold(box, Items.NETHERITE_INGOT, 2);
        use(box);
        // One netherite ingot is enough to make the box ready again; the second stays in hand.
        assertEquals(1, netherite.getCount());
        hold(box, Items.AIR, 0);
        use(box);
        assertEquals(1, count(ModItems.MELTAN_CANDY));
        // The later fill gives a candy, and the one Meltan is still the only one.
        assertEquals(1, spawned("meltan", box).size());
        assertEquals("The Meltan Box condensed a Meltan Candy.", lastMessage());
    }

    @Test
    void onlyMetalIngotsGoIn() {
        BlockPos box = placeBox(100);
        ItemStack diamonds = hold(box, Items.DIAMOND, 5);
        use(box);
        // Diamonds are refused and none are taken.
        assertEquals(5, diamonds.getCount());
        assertEquals("This box only accepts metal ingots", lastMessage());
        hold(box, Items.AIR, 0);
        use(box);
        // An empty hand on an empty box asks for metals instead of summoning.
        assertEquals("You need to fill the box with metals to summon Meltan!", lastMessage());
    }
}
