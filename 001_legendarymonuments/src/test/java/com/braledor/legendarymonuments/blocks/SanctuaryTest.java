/*
 * Checks the Sanctuary through clicks and through the static SanctuaryBlock queries that say
 * whether explosions, block breaking, block placement or mob spawning are blocked at a position.
 * placeSanctuary builds both halves as a player would and stands the player two blocks north so
 * the following use calls reach the block. A survival click toggles ACTIVE on both halves and in
 * the block entity. A creative click instead opens SanctuaryScreen, whose widgets, driven by
 * click, change the same block entity object that the queries read.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.entity.SanctuaryBlockEntity;
import com.braledor.legendarymonuments.client.SanctuaryScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** A placed Sanctuary protects the area around it; a click toggles it; a creative click opens its settings screen. */
class SanctuaryTest extends PlayerClickTestBase {
    private static BlockPos placeSanctuary(BlockPos pos) {
        placeAsPlayer(level, ModBlocks.SANCTUARY_BLOCK, pos);
        standAt(pos.north(2));
        return pos;
    }

    /** Clicks the middle of the open screen's widget whose label starts so, at frac of its width. */
    private static void click(String label, double frac) {
        AbstractWidget widget = Minecraft.getInstance().screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        // frac 0.0 clicks the widget's left edge, which the second test reads back as the lowest
        // horizontal radius, 1.
        Minecraft.getInstance().screen.mouseClicked(widget.getX() + frac * widget.getWidth(), widget.getY() + widget.getHeight() / 2.0, 0);
    }

    @Test
    void placingProtectsTheAreaAndAClickTogglesIt() {
        BlockPos pos = placeSanctuary(new BlockPos(12600, 70, 0));
        assertTrue(level.getBlockState(pos.above()).is(ModBlocks.SANCTUARY_BLOCK), "upper half");
        // The offset (30, 40) lies exactly 50 blocks away horizontally, since 30² + 40² = 2500 =
        // 50², while (30, 41), about 50.8 away, is outside, so the edge of the protected area
        // falls between them. The points 20 below and 5 above are also inside.
        assertTrue(SanctuaryBlock.isExplosionBlocked(level, pos.offset(30, 5, 40)));
        assertTrue(SanctuaryBlock.isBlockBreakingBlocked(level, pos.offset(-30, 0, 0)));
        assertTrue(SanctuaryBlock.isBlockPlacementBlocked(level, pos.offset(0, -20, 10)));
        assertTrue(SanctuaryBlock.isMobSpawningBlocked(level, pos.offset(49, 0, 0)));
        assertFalse(SanctuaryBlock.isExplosionBlocked(level, pos.offset(30, 0, 41)), "outside the radius");

        // Clicking the upper half toggles the whole Sanctuary: both halves and the block entity
        // turn inactive, and the explosion point that was blocked above is no longer blocked.
        use(pos.above(), ItemStack.EMPTY);
        assertTrue(chat().contains("The Sanctuary has been deactivated"), chat());
        assertFalse(level.getBlockState(pos).getValue(SanctuaryBlock.ACTIVE));
        assertFalse(level.getBlockState(pos.above()).getValue(SanctuaryBlock.ACTIVE));
        assertFalse(SanctuaryBlock.isExplosionBlocked(level, pos.offset(30, 5, 40)));
        assertFalse(((SanctuaryBlockEntity) level.getBlockEntity(pos)).active);

        // Clicking the lower half turns it back on.
        use(pos, ItemStack.EMPTY);
        assertTrue(level.getBlockState(pos).getValue(SanctuaryBlock.ACTIVE));
        assertTrue(SanctuaryBlock.isExplosionBlocked(level, pos.offset(30, 5, 40)));
    }

    @Test
    void creativeClickOpensTheSettingsWhoseChangesReachTheSanctuary() {
        BlockPos pos = placeSanctuary(new BlockPos(12600, 70, 300));
        player.setGameMode(GameType.CREATIVE);
        use(pos, ItemStack.EMPTY);
        assertTrue(Minecraft.getInstance().screen instanceof SanctuaryScreen);
        assertTrue(level.getBlockState(pos).getValue(SanctuaryBlock.ACTIVE), "a creative click does not toggle");
        SanctuaryBlockEntity sanctuary = (SanctuaryBlockEntity) level.getBlockEntity(pos);

        // The explosion toggle changes only that one protection; breaking at the same distance
        // stays blocked.
        click("Explosions: Blocked", 0.5);
        assertFalse(sanctuary.explosionProtection);
        assertFalse(SanctuaryBlock.isExplosionBlocked(level, pos.east(30)));
        assertTrue(SanctuaryBlock.isBlockBreakingBlocked(level, pos.east(30)));

        click("H-Radius", 0.0);
        assertEquals(1, sanctuary.horizontalRadius);
        // With a horizontal radius of 1, the point 30 blocks east is no longer protected, but the
        // point 20 blocks straight up still is, so vertical reach does not follow H-Radius.
        assertFalse(SanctuaryBlock.isBlockBreakingBlocked(level, pos.east(30)));
        assertTrue(SanctuaryBlock.isBlockBreakingBlocked(level, pos.above(20)));
        // The screen is closed so that it does not stay open after this test.
        Minecraft.getInstance().setScreen(null);
    }
}
