/*
 * Checks the Regi statue in the running game. Statues are placed as a player would place them, so
 * both halves exist. stepOn triggers a light by calling entityInside directly, and the tests read
 * ACTIVATION and REGI_TYPE on both halves. The statue wakes only when every correct light is lit
 * and no false light is, and its Regi appears 60 ticks after the last light. The type screen is
 * opened on the client's copy of the level, and its button sends the choice to the server, where
 * the change takes effect only for a creative player.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock.ActivationState;
import com.braledor.legendarymonuments.blocks.RegiStatueBlock.RegiType;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.packets.RegiStatueUpdatePacket;
import com.braledor.legendarymonuments.screens.RegiStatueScreen;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Lighting every correct light (and no false one) around a Regi statue wakes its Regi; creative players pick the statue's type. */
class RegiStatueTest extends BlockUseTestBase {
    @Test
    void steppingOnAllCorrectLightsSpawnsTheRegiAfterTheScheduledTick() {
        // Two correct lights and one false light are placed; the false light is never stepped on,
        // so it stays unlit and does not block activation.
        BlockPos statue = placeStatue(level(), new BlockPos(10300, 64, 0));
        BlockPos light1 = place(ModBlocks.CORRECT_REGI_LIGHT, statue.east(3));
        BlockPos light2 = place(ModBlocks.CORRECT_REGI_LIGHT, statue.east(3).south(2));
        place(ModBlocks.FALSE_REGI_LIGHT, statue.west(3));
        resetPlayerAt(statue.north(2));

        // One of two correct lights is not enough: the statue stays INACTIVE until the second
        // light is lit as well.
        stepOn(light1);
        assertTrue(level().getBlockState(light1).getValue(CorrectRegiLightBlock.LIT));
        assertEquals(ActivationState.INACTIVE, level().getBlockState(statue).getValue(RegiStatueBlock.ACTIVATION));
        stepOn(light2);
        assertEquals(ActivationState.ACTIVATED, level().getBlockState(statue).getValue(RegiStatueBlock.ACTIVATION));
        assertEquals(ActivationState.ACTIVATED, level().getBlockState(statue.above()).getValue(RegiStatueBlock.ACTIVATION));

        // Nothing appears after 59 ticks and the Regi appears on the 60th, so the spawn is
        // scheduled exactly 60 ticks after activation. The statue's default type, Regirock, is
        // what appears.
        game.tick(59);
        assertTrue(pokemonNear(statue, 2).isEmpty());
        game.tick(1);
        spawned(statue, 2, "Regirock", 70);
        // Waking the Regi uses up the statue: both halves turn to air, the player gets one tablet
        // and a chat line, and the quest is marked complete.
        assertTrue(level().getBlockState(statue).isAir());
        assertTrue(level().getBlockState(statue.above()).isAir());
        assertEquals(1, count(ModItems.REGIROCK_TABLET));
        assertTrue(chat().contains("Regirock has awakened!"), chat());
        assertTrue(QuestRewardData.get(level()).isCompleted(game.player.getUUID(), "regirock"));
    }

    @Test
    void aLitFalseLightKeepsTheStatueAsleepUntilSteppedOnAgain() {
        BlockPos statue = placeStatue(level(), new BlockPos(10330, 64, 0));
        BlockPos correct = place(ModBlocks.CORRECT_REGI_LIGHT, statue.east(3));
        BlockPos wrong = place(ModBlocks.FALSE_REGI_LIGHT, statue.west(3));
        resetPlayerAt(statue.north(2));

        // The false light is lit first, so lighting the only correct light afterwards still leaves
        // the statue INACTIVE.
        stepOn(wrong);
        stepOn(correct);
        assertTrue(level().getBlockState(wrong).getValue(FalseRegiLightBlock.LIT));
        assertEquals(ActivationState.INACTIVE, level().getBlockState(statue).getValue(RegiStatueBlock.ACTIVATION));

        stepOn(wrong); // off (a jump) and on again turns it back off
        assertFalse(level().getBlockState(wrong).getValue(FalseRegiLightBlock.LIT));
        // Once the false light is off again, the correct light that is already lit is enough, and
        // the statue activates at once.
        assertEquals(ActivationState.ACTIVATED, level().getBlockState(statue).getValue(RegiStatueBlock.ACTIVATION));
    }

    @Test
    void creativePlayerPicksTheStatueTypeOnItsScreen() {
        BlockPos statue = placeStatue(level(), new BlockPos(10360, 64, 0));
        placeStatue(game.client.level, statue); // as the client sees it
        resetPlayerAt(statue.north(2));
        game.client.setScreen(null);
        // The server player is creative and the client player is survival, so the check below
        // shows that the screen follows the client player's game mode.
        game.player.setGameMode(GameType.CREATIVE);
        game.client.player.setGameMode(GameType.SURVIVAL);
        BlockState clientState = game.client.level.getBlockState(statue.above());

        // A survival click on the client opens no screen.
        clientState.useWithoutItem(game.client.level, game.client.player, hit(statue.above()));
        assertNull(game.client.screen);

        game.client.player.setGameMode(GameType.CREATIVE);
        clientState.useWithoutItem(game.client.level, game.client.player, hit(statue.above()));
        RegiStatueScreen screen = assertInstanceOf(RegiStatueScreen.class, game.client.screen);
        // The button for the statue's current type, Regirock, is disabled, so only a different
        // type can be chosen.
        assertFalse(button(screen, "Regirock").active);
        AbstractWidget regice = button(screen, "Regice");
        // The click lands one pixel inside the button's corner. The screen then closes, and both
        // halves on the server read REGICE, which shows that the choice reached the server and was
        // accepted for the creative server player.
        screen.mouseClicked(regice.getX() + 1, regice.getY() + 1, 0);

        assertNull(game.client.screen);
        assertEquals(RegiType.REGICE, level().getBlockState(statue).getValue(RegiStatueBlock.REGI_TYPE));
        assertEquals(RegiType.REGICE, level().getBlockState(statue.above()).getValue(RegiStatueBlock.REGI_TYPE));
        // The client player is put back in survival for whatever runs next.
        game.client.player.setGameMode(GameType.SURVIVAL);
    }

    @Test
    void serverIgnoresTypeChangeFromSurvivalPlayer() {
        BlockPos statue = placeStatue(level(), new BlockPos(10390, 64, 0));
        resetPlayerAt(statue.north(2));

        // The packet is sent as the survival player, so the statue keeps its default REGIROCK.
        PacketDistributor.sendToServer(new RegiStatueUpdatePacket(statue, RegiType.REGIGIGAS));

        assertEquals(RegiType.REGIROCK, level().getBlockState(statue).getValue(RegiStatueBlock.REGI_TYPE));
    }

    @Test
    void blocksBuiltOnTopAndUnderneathLeaveTheStatueStanding() {
        BlockPos statue = placeStatue(level(), new BlockPos(10300, 64, 30));

        // The stone goes one block above the upper half and one block below the lower half;
        // neither placement may remove either half.
        for (BlockPos outside : new BlockPos[] {statue.above(2), statue.below()}) {
            place(Blocks.STONE, outside);
            assertTrue(level().getBlockState(statue).is(ModBlocks.REGI_STATUE), "lower half after stone at " + outside);
            assertTrue(level().getBlockState(statue.above()).is(ModBlocks.REGI_STATUE), "upper half after stone at " + outside);
        }
    }

    /** Places the statue's lower half as a player does; setPlacedBy adds the upper half. */
    private static BlockPos placeStatue(Level level, BlockPos pos) {
        return placeAsPlayer(level, ModBlocks.REGI_STATUE, pos);
    }

    /** The player jumps onto the light (off it first, then feet on its top), as the level reports entities inside it. */
    private static void stepOn(BlockPos light) {
        // The two positions give the light an off-then-on sequence: at y + 0.5 the player is off
        // its top, and at y + 0.0625, one sixteenth above its base, the player has feet on it.
        game.player.setPos(light.getX() + 0.5, light.getY() + 0.5, light.getZ() + 0.5);
        level().getBlockState(light).entityInside(level(), light, game.player);
        game.player.setPos(light.getX() + 0.5, light.getY() + 0.0625, light.getZ() + 0.5);
        level().getBlockState(light).entityInside(level(), light, game.player);
    }

    private static AbstractWidget button(RegiStatueScreen screen, String label) {
        // Every child is cast to AbstractWidget, and orElseThrow fails the test when no label
        // matches exactly.
        return screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
