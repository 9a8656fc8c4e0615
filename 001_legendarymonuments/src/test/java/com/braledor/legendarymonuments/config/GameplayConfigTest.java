/*
 * Tests GameplayConfig in three ways. Legacy gameplay.json and pedestals.json are merged into the
 * current file on reload, with values clamped and the old files renamed with a .legacy-backup
 * suffix. Unparsable JSON leaves defaults in memory and the broken file unchanged. The config
 * screen built by the mod's IConfigScreenFactory refuses an invalid value and saves a valid one.
 * After each test the legacy and backup files are deleted, an empty JSON object is written, loaded
 * and applied, and the screen is closed, so each test starts from the defaults.
 */
package com.braledor.legendarymonuments.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** GameplayConfig loads, clamps, migrates the legacy files and saves; the config screen (from the mod's config screen factory) edits and saves it. */
class GameplayConfigTest extends RegionGTestBase {
    /**
     * Legacy files and their backups are looked for in the same folder as the current config file.
     */
    private static final Path DIR = GameplayConfig.file().getParent();

    @AfterEach
    void restoreDefaults() throws Exception {
        for (String name : new String[] {"gameplay.json", "pedestals.json", "gameplay.json.legacy-backup", "pedestals.json.legacy-backup"}) {
            Files.deleteIfExists(DIR.resolve(name));
        }
        Files.writeString(GameplayConfig.file(), "{}"); // every value at its default
        GameplayConfig.load();
        GameplayConfig.applyPedestalOverrides();
        game.client.setScreen(null);
    }

    @Test
    void legacyFilesAreMigratedClampedSavedAndArchived() throws Exception {
        // With no current file, the reload has only the legacy files to build it from.
        Files.deleteIfExists(GameplayConfig.file());
        Files.writeString(DIR.resolve("gameplay.json"), "{\"arcPhone\": {\"healingCD\": -5}, \"collections\": {\"regularShinyChance\": 250}}");
        Files.writeString(DIR.resolve("pedestals.json"), "{\"entei_pedestal_item\": \"minecraft:apple\"}");
        game.runCommand("/legendarymonuments reload");

        GameplayConfig.Data saved = new Gson().fromJson(Files.readString(GameplayConfig.file()), GameplayConfig.Data.class);
        // healingCD of -5 is clamped up to 0, and regularShinyChance of 250 is clamped down to
        // 100.
        assertEquals(0, saved.arcPhone.healingCD);
        assertEquals(100.0, saved.collections.regularShinyChance);
        assertEquals(1, saved.summoning.justiceCurryMaxUse); // a section the old file lacked
        assertEquals("minecraft:apple", saved.pedestals.enteiPedestalItem);
        // The saved percentage of 100.0 comes back from regularShinyChance() as 1.0.
        assertEquals(1.0, GameplayConfig.regularShinyChance());
        assertEquals("minecraft:apple", PedestalConfig.ENTEI_PEDESTAL_ITEM);
        for (String legacy : new String[] {"gameplay.json", "pedestals.json"}) {
            assertFalse(Files.exists(DIR.resolve(legacy)));
            assertTrue(Files.exists(DIR.resolve(legacy + ".legacy-backup")));
        }
    }

    @Test
    void aBrokenFileGivesSafeDefaultsAndIsKept() throws Exception {
        // Setting 5 first shows the reload really replaces the in-memory value: the broken file
        // yields the default of 300.
        GameplayConfig.get().arcPhone.healingCD = 5;
        Files.writeString(GameplayConfig.file(), "{ not json");
        game.runCommand("/legendarymonuments reload");
        assertEquals(300, GameplayConfig.get().arcPhone.healingCD);
        assertEquals("{ not json", Files.readString(GameplayConfig.file()));
    }

    @Test
    void configScreenEditsAndSavesTheConfig() throws Exception {
        ModContainer mod = game.mods.get(0);
        Screen screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        game.client.setScreen(screen);
        screen.mouseClicked(screen.width / 2, 30, 0); // the search box
        type(screen, "healingcd");
        screen.render(new GuiGraphics(), 0, 0, 0);
        // The edit box is the first one below y 50, which skips the search box clicked at y 30.
        EditBox healingCd = (EditBox) find(screen, w -> w instanceof EditBox && w.getY() > 50);
        click(screen, healingCd);
        // Key code 259 is Backspace in GLFW, and one press per character empties the box.
        for (int i = healingCd.getValue().length(); i > 0; i--) screen.keyPressed(259, 0, 0);
        // A non-numeric value is rejected and shown in red.
        type(screen, "soon");
        click(screen, find(screen, w -> w.getMessage().getString().equals("Save & Done")));
        assertSame(screen, game.client.screen); // a red value blocks saving
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        assertTrue(g.texts.contains("Fix the red values before saving"));

        click(screen, healingCd);
        // Four presses remove the four letters of "soon" before 120 is typed.
        for (int i = 0; i < 4; i++) screen.keyPressed(259, 0, 0);
        type(screen, "120");
        click(screen, find(screen, w -> w.getMessage().getString().equals("Save & Done")));
        // The screen was created with a null parent, so saving closes it and leaves no screen
        // open.
        assertNull(game.client.screen); // back to where it was opened from
        assertEquals(120, GameplayConfig.get().arcPhone.healingCD);
        // The value is checked both in memory and in the file written by the save.
        assertEquals(120, new Gson().fromJson(Files.readString(GameplayConfig.file()), GameplayConfig.Data.class).arcPhone.healingCD);
    }

    private static void type(Screen screen, String text) {
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    private static void click(Screen screen, AbstractWidget widget) {
        // Clicking 2 pixels in from the widget's top-left corner lands inside it.
        screen.mouseClicked(widget.getX() + 2, widget.getY() + 2, 0);
    }

    /** The first widget on the screen, or in its lists' rows, that matches. */
    private static AbstractWidget find(GuiEventListener parent, Predicate<AbstractWidget> match) {
        // The top call passes a Screen and the recursion passes only containers, so the cast to
        // ContainerEventHandler holds at every level.
        for (GuiEventListener child : ((ContainerEventHandler) parent).children()) {
            if (child instanceof AbstractWidget w && match.test(w)) return w;
            // A child that doesn't match may be a container such as a list, which is searched
            // depth first before its later siblings.
            if (child instanceof ContainerEventHandler container) {
                AbstractWidget found = find(container, match);
                if (found != null) return found;
            }
        }
        // null when nothing matches at any depth.
        return null;
    }
}
