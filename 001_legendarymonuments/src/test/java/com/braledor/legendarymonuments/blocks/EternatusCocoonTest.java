/*
 * Tests the Eternatus cocoon from placement to break-out. Placing one origin block yields a
 * 27-block cube. Galar particles from the held stack and the rest of the inventory are counted
 * toward a configured total. Once the cocoon reports ready, one more click spawns Eternatus,
 * clears the whole cube, fires the summon trigger and completes the quest. Each test places its
 * cocoon at its own z so the cubes stay apart, apart from the pair that is meant to touch.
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

/** Galar particles fed to the 3x3x3 Eternatus cocoon ready it; breaking it brings out Eternatus. */
class EternatusCocoonTest extends SummoningBlockTestBase {
    @BeforeEach
    void config() {
        // Sets the total that every particle count and message below is measured against; 300/500
        // and the 436 + 64 stack both depend on 500.
        GameplayConfig.get().collections.eternatusGalarParticlesRequired = 500;
        // With no shiny chance, the spawned Eternatus is never shiny, so the assertFalse on
        // getShiny is deterministic.
        GameplayConfig.get().collections.regularShinyChance = 0;
    }

    /** The player places the cocoon's origin block, which builds the other 26 around and above it. */
    private static BlockPos placeCocoon(int z) {
        // All cocoons share x 11350 and y 70; the caller's z keeps one test's cube out of
        // another's.
        return placeAsPlayer(level, ModBlocks.ETERNATUS_COCOON, new BlockPos(11350, 70, z));
    }

    private static int cocoonBlocks(BlockPos origin) {
        int n = 0;
        // The box runs from one block west and north of the origin to one block east, two blocks
        // up and one block south: 3 × 3 × 3 = 27 positions, with the origin at the bottom centre.
        // Only cocoon blocks are counted, so an intact cube gives 27 and a broken one 0.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-1, 0, -1), origin.offset(1, 2, 1))) {
            if (level.getBlockState(pos).is(ModBlocks.ETERNATUS_COCOON)) n++;
        }
        return n;
    }

    @Test
    void galarParticlesReadyTheCocoonAndEternatusBreaksOut() {
        forgetQuest("eternatus");
        BlockPos origin = placeCocoon(0);
        BlockPos side = origin.offset(1, 0, 1);
        assertEquals(27, cocoonBlocks(origin));
        // The block above the origin, the centre of the cube, is the one flagged MAIN.
        assertTrue(level.getBlockState(origin.above()).getValue(MultiBlockBase.MAIN));
        hold(side, ModItems.GALAR_PARTICLE, 64);
        // 64 in hand plus 236 in the inventory makes 300, and the message and empty count show
        // that all of it was taken, not just the held stack.
        player.getInventory().add(new ItemStack(ModItems.GALAR_PARTICLE, 236));
        use(side);
        assertEquals(0, count(ModItems.GALAR_PARTICLE));
        assertEquals("300/500 galar particles consumed", lastMessage());

        // From 300, only 200 of the 250 are needed to reach 500, so 50 stay behind.
        player.getInventory().add(new ItemStack(ModItems.GALAR_PARTICLE, 250));
        use(side);
        assertEquals(50, count(ModItems.GALAR_PARTICLE));
        assertTrue(saw("The cocoon is ready to break"));
        // Becoming ready does not break the cocoon; that needs the extra click below.
        assertEquals(27, cocoonBlocks(origin));

        // Reads the trigger count before the break-out, so the +1 check holds whatever earlier
        // tests fired.
        int fired = ModTriggers.ETERNATUS_SUMMONED.timesTriggered(player.getUUID());
        use(side);
        List<PokemonEntity> eternatus = spawned("eternatus", origin);
        assertEquals(1, eternatus.size());
        assertEquals(70, eternatus.get(0).getPokemon().getLevel());
        assertFalse(eternatus.get(0).getPokemon().getShiny());
        assertTrue(perfectIvs(eternatus.get(0)) >= 3);
        assertEquals(0, cocoonBlocks(origin));
        assertEquals(fired + 1, ModTriggers.ETERNATUS_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "eternatus"));
        assertEquals("Eternatus is here, brace yourself for annihilation", lastMessage());
    }

    @Test
    void withoutParticlesTheCocoonWaits() {
        BlockPos origin = placeCocoon(100);
        hold(origin, Items.DIAMOND, 1);
        use(origin);
        assertEquals("You don't have any galar particles", lastMessage());
        assertEquals(27, cocoonBlocks(origin));
    }

    @Test
    void eternatusBreakingOutLeavesTheCocoonBesideIt() {
        BlockPos origin = placeCocoon(200);
        // The first cube spans z 199 to 201 and this one spans 202 to 204, so their faces meet.
        BlockPos neighbour = placeCocoon(203); // the two cocoons touch
        // A corner block on the far side from the neighbour; a click on any block of the cube
        // works.
        BlockPos side = origin.offset(1, 0, -1);
        hold(side, ModItems.GALAR_PARTICLE, 64);
        // 436 + 64 = 500, exactly the total, so a single click makes the cocoon ready.
        player.getInventory().add(new ItemStack(ModItems.GALAR_PARTICLE, 436));
        use(side);
        assertTrue(saw("The cocoon is ready to break"));

        use(side);
        assertEquals(1, spawned("eternatus", origin).size());
        assertEquals(0, cocoonBlocks(origin));
        // The break-out removes only its own 27 blocks and leaves the touching cube whole.
        assertEquals(27, cocoonBlocks(neighbour));
    }
}
