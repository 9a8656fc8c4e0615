/*
 * Checks Legendary Tracking. A structure start placed in this strip is found and shown, with its
 * coordinates and the arrow texture on the map, only when the player holds the structure's key
 * item. The HUD arrow switch then decides whether the arrow is drawn on the in-game overlay.
 * Helpers open the app from the phone, pick a list entry by scrolling it to the top, and click the
 * arrow switch. They render into fresh graphics objects whose recorded texts and blits the tests
 * inspect. Each test switches the HUD arrow back off before it ends.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.screens.LegendaryTrackingScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Legendary Tracking asks the server to locate a structure (its key item checked), shows it on the map, and points the HUD arrow at it. */
class LegendaryTrackingAppTest extends RegionGTestBase {
    /**
     * The arrow texture's presence among recorded blits is the test's sign that an arrow was
     * drawn.
     */
    private static final ResourceLocation ARROW = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/tracking_arrow.png");
    /**
     * Positions of the two structures in the app's structure list, used as scroll amounts.
     */
    private static final int HEATRAN_CAVE = 3, LUGIA_TEMPLE = 10;

    @Test
    void aLocatedStructureIsShownWithItsArrowOnTheMapAndTheHud() {
        SimpleContainer keyItems = new SimpleContainer(63);
        // The key item is placed only in the phone's Key Items storage, so the lookup must search
        // that storage as well as the inventory.
        keyItems.setItem(0, new ItemStack(ModItems.VORTEX_STONE)); // Lugia's key item, kept in the phone's Key Items
        KeyItemsDataManager.getOrCreate(game.server.overworld()).savePlayerKeyItems(player, keyItems);
        // The structure sits inside this class's x strip 16000 to 16999, near the player at 16500.
        game.server.overworld().addStructureStart(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lugia_temple"), new BlockPos(16800, 70, 300));

        LegendaryTrackingScreen screen = openTracking();
        select(screen, LUGIA_TEMPLE);
        GuiGraphics map = render(screen);
        assertTrue(map.texts.contains("Coords: 16800, 70, 300"), map.texts.toString());
        assertTrue(map.blits.contains(ARROW));

        // The switch is turned on before the screen closes, so the HUD check shows the setting
        // outlasts the screen.
        toggleHudArrow(screen);
        screen.keyPressed(256, 0, 0);
        assertTrue(hud().blits.contains(ARROW));
        // The app is reopened and the switch pressed again to turn the arrow off, which the next
        // check confirms.
        openTracking();
        toggleHudArrow((LegendaryTrackingScreen) game.client.screen);
        assertFalse(hud().blits.contains(ARROW));
    }

    @Test
    void withoutTheKeyItemNothingIsLocated() {
        // Here the structure exists, so the missing key item is the only reason nothing is
        // located.
        game.server.overworld().addStructureStart(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "heatran_cave"), new BlockPos(16700, 40, 100));
        LegendaryTrackingScreen screen = openTracking();
        select(screen, HEATRAN_CAVE); // no Magma Stone, in the inventory or in Key Items
        GuiGraphics map = render(screen);
        assertTrue(map.texts.stream().anyMatch(t -> t.startsWith("You don't have")), map.texts.toString());
        assertTrue(map.texts.contains("Structure not found in range"));
        // With no location, neither the map nor the HUD shows an arrow, even after the switch is
        // turned on.
        assertFalse(map.blits.contains(ARROW));

        toggleHudArrow(screen);
        screen.keyPressed(256, 0, 0);
        assertFalse(hud().blits.contains(ARROW));
        openTracking();
        toggleHudArrow((LegendaryTrackingScreen) game.client.screen); // the HUD arrow off again for the next test
    }

    /**
     * Slot 1 is the phone's second icon. The wait covers the phone's closing delay before this
     * screen appears.
     */
    private LegendaryTrackingScreen openTracking() {
        tapApp(1);
        await(() -> game.client.screen instanceof LegendaryTrackingScreen);
        return (LegendaryTrackingScreen) game.client.screen;
    }

    /** Opens the structure list, scrolls it so the entry is the first row, and picks it. */
    private static void select(LegendaryTrackingScreen screen, int index) {
        // For example, LUGIA_TEMPLE scrolls by -10, bringing entry 10 to the first row, which the
        // click 25 pixels below the top then picks. The first click, 5 pixels down, opens the
        // list.
        int x = screen.width / 2 - 60 + 10, y = (screen.height - 194) / 2 + 24;
        screen.mouseClicked(x, y + 5, 0);
        screen.mouseScrolled(x, y + 25, 0, -index);
        screen.mouseClicked(x, y + 25, 0);
    }

    private static void toggleHudArrow(LegendaryTrackingScreen screen) {
        // The switch is clicked at 75 pixels left of centre and 34 below the panel top.
        screen.mouseClicked(screen.width / 2 - 60 - 22 + 7, (screen.height - 194) / 2 + 24 + 3 + 7, 0);
    }

    private static GuiGraphics render(LegendaryTrackingScreen screen) {
        GuiGraphics g = new GuiGraphics();
        // The pointer is at 0, 0, so no hover texts join the recorded output.
        screen.render(g, 0, 0, 0);
        return g;
    }

    private static GuiGraphics hud() {
        GuiGraphics g = new GuiGraphics();
        // Posting the post-render GUI event runs the mod's HUD drawing into this graphics object,
        // with no screen open.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return g;
    }
}
