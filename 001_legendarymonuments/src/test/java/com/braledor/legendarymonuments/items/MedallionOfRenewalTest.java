/*
 * Checks the Medallion of Renewal against the pedestal reuse rules set in GameplayConfig. With the
 * medallion required, it clears the player's mark on a used Mew pedestal; otherwise the configured
 * reuse limit decides and the medallion is refused. Each test places its pedestal at its own x
 * (10200, 10210, 10220) and stands the player two blocks north of it. A summon is a right-click
 * with an Old Sea Map, and useMedallion calls the held item's useOn with a hit on the pedestal.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.BlockUseTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.config.GameplayConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Medallion of Renewal on a used pedestal clears the player's mark, so the pedestal works for them again. */
class MedallionOfRenewalTest extends BlockUseTestBase {
    @BeforeEach
    void medallionRequired() {
        // Each test starts with the medallion required; the last test overrides both settings.
        GameplayConfig.get().summoning.medallionRequiredToReuse = true;
        GameplayConfig.get().summoning.maxReuseAttempts = -1;
    }

    @Test
    void medallionOnUsedPedestalLetsThePlayerSummonAgain() {
        BlockPos pos = place(ModBlocks.MEW_PEDESTAL, new BlockPos(10200, 64, 0));
        resetPlayerAt(pos.north(2));
        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        // The first summon marks the pedestal as used by this player.
        spawned(pos.above(), 1, "Mew", 40);

        ItemStack medallions = hold(new ItemStack(ModItems.MEDALLION_OF_RENEWAL, 2));
        // A used pedestal takes the medallion and spends one of two.
        assertEquals(InteractionResult.SUCCESS, useMedallion(pos));
        assertEquals(1, medallions.getCount());
        assertTrue(chat().contains("You may use this pedestal again."), chat());

        // The second summon works, giving two Pokemon near the pedestal and two tufts of Mew hair,
        // one per summon.
        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        assertEquals(2, pokemonNear(pos.above(), 1).size());
        assertEquals(2, count(ModItems.TUFT_OF_MEW_HAIR));
    }

    @Test
    void medallionIsRefusedOnUnusedPedestalAndOnOtherBlocks() {
        BlockPos pos = place(ModBlocks.MEW_PEDESTAL, new BlockPos(10210, 64, 0));
        BlockPos stone = place(Blocks.STONE, pos.east(2));
        resetPlayerAt(pos.north(2));
        ItemStack medallion = hold(new ItemStack(ModItems.MEDALLION_OF_RENEWAL));

        // On an unused pedestal the medallion fails and is not spent.
        assertEquals(InteractionResult.FAIL, useMedallion(pos));
        assertTrue(chat().contains("You haven't used this pedestal yet."), chat());
        // On stone it fails with a different message; the count is still 1 after both refusals.
        assertEquals(InteractionResult.FAIL, useMedallion(stone));
        assertTrue(chat().contains("can only be used on legendary pedestals"), chat());
        assertEquals(1, medallion.getCount());
    }

    @Test
    void withoutMedallionRequiredTheReuseLimitDecides() {
        GameplayConfig.get().summoning.medallionRequiredToReuse = false;
        // The medallion is no longer required, and one reuse is allowed.
        GameplayConfig.get().summoning.maxReuseAttempts = 1;
        BlockPos pos = place(ModBlocks.MEW_PEDESTAL, new BlockPos(10220, 64, 0));
        resetPlayerAt(pos.north(2));

        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        hold(new ItemStack(ModItems.MEDALLION_OF_RENEWAL));
        // Refused because the reuse is still open without it.
        assertEquals(InteractionResult.FAIL, useMedallion(pos));
        assertTrue(chat().contains("A Medallion is not required"), chat());
        // This summon spends the single allowed reuse.
        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        assertEquals(2, pokemonNear(pos.above(), 1).size());

        // Clears chat so the next checks see only new messages.
        game.player.messages.clear();
        hold(new ItemStack(ModItems.MEDALLION_OF_RENEWAL));
        assertEquals(InteractionResult.FAIL, useMedallion(pos));
        assertTrue(chat().contains("reached this pedestal's configured reuse limit"), chat());
        // The third summon is refused, and the Pokemon count stays at 2.
        rightClick(pos, new ItemStack(ModItems.OLD_SEA_MAP));
        assertTrue(chat().contains("already been used by you"), chat());
        assertEquals(2, pokemonNear(pos.above(), 1).size());
    }

    private static InteractionResult useMedallion(BlockPos pos) {
        // Uses whatever is in the main hand, so hold must be called first.
        return game.player.getMainHandItem().getItem().useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND, hit(pos)));
    }
}
