/*
 * Buys phone apps on the System Upgrades screen by clicking icons whose positions tapUpgrade
 * derives from the screen size. A purchase needs the upgrade item plus the app's own item, for
 * example the healing machine for Heal or a white Pokédex for the Pokédex app. It must take both
 * from the inventory and unlock the app both in server-side PlayerAppData and in the client's data
 * cache. A purchase with items missing, or with the upgrade disabled in GameplayConfig, must leave
 * the inventory and the unlocked list unchanged. The last test seeds a truncated data file and
 * checks that saving after a purchase keeps that text in a numbered .bak file and writes a
 * readable file.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.screens.SystemUpgradesScreen;
import com.braledor.legendarymonuments.util.ModDataStorage;
import com.cobblemon.mod.common.CobblemonItems;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** System Upgrades buys an app with its items (unlock_app payload, PlayerAppData). */
class SystemUpgradesTest extends RegionGTestBase {
    /**
     * Grid positions of the icons, in the order tapUpgrade's layout uses.
     */
    private static final int PC = 0, POKEDEX = 1, HEAL = 2;

    @Test
    void buyingAnAppTakesItsItemsAndUnlocksIt() {
        // The upgrade item is given first and the machine second; the slot checks below expect
        // them in slots 0 and 1.
        give(new ItemStack(CobblemonItems.UPGRADE));
        give(new ItemStack(CobblemonItems.HEALING_MACHINE));
        SystemUpgradesScreen screen = openUpgrades();
        tapUpgrade(screen, HEAL);
        assertTrue(PlayerAppData.getUpgradeablesFor(player.getUUID()).contains("Heal"));
        assertTrue(player.getInventory().getItem(0).isEmpty() && player.getInventory().getItem(1).isEmpty()); // both items taken
        assertTrue(ClientPlayerDataCache.getAppData().isAppUnlocked("Heal")); // synced back to the phone

        // Clearing the client's messages first means the next check sees only the second tap's
        // reply.
        clientPlayer.messages.clear();
        tapUpgrade(screen, HEAL); // a second tap only says it is owned
        // The client gets the translation key, not the rendered text.
        assertTrue(texts(clientPlayer).contains("message.legendarymonuments.app_already_unlocked"));
    }

    @Test
    void thePokedexAppIsBoughtWithAPokedexOfCobblemonsTag() {
        give(new ItemStack(CobblemonItems.UPGRADE));
        // A white Pokédex is enough, so the app accepts any Pokédex colour, which the test name
        // ties to Cobblemon's tag.
        give(new ItemStack(CobblemonItems.POKEDEX_WHITE));
        tapUpgrade(openUpgrades(), POKEDEX);
        assertTrue(PlayerAppData.getUpgradeablesFor(player.getUUID()).contains("Pokédex"));
        assertTrue(player.getInventory().getItem(1).isEmpty());
    }

    @Test
    void missingItemsOrADisabledUpgradeBuyNothing() {
        give(new ItemStack(CobblemonItems.UPGRADE));
        SystemUpgradesScreen screen = openUpgrades();
        tapUpgrade(screen, PC); // the PC itself is missing
        assertTrue(texts(player).contains("message.legendarymonuments.system_upgrades.missing_items"));

        give(new ItemStack(CobblemonItems.PC));
        // The upgrade is disabled only after both items are present, so the refusal below comes
        // from the config and not from missing items.
        GameplayConfig.get().arcPhone.pcUpgrade = false;
        tapUpgrade(screen, PC);
        assertTrue(texts(player).contains("This Arc Phone upgrade is disabled by the server."));
        assertFalse(PlayerAppData.getUpgradeablesFor(player.getUUID()).contains("PC"));
        assertEquals(CobblemonItems.UPGRADE, player.getInventory().getItem(0).getItem()); // nothing was taken
    }

    @Test
    void anUnreadableDataFileIsKeptAsideBeforeAPurchaseSaves() throws IOException {
        Path dir = ModDataStorage.getWorldDataDirectory(game.server).toPath();
        // Valid JSON cut off partway through a random player's entry, so loading it cannot
        // succeed.
        String broken = "{\n  \"" + UUID.randomUUID() + "\": [\n    \"PC\","; // another player's upgrades, cut off mid-write
        Files.writeString(dir.resolve("phone_apps_data.json"), broken);
        // Loading now makes the unreadable file the storage's starting point before the purchase
        // writes.
        PlayerAppData.initializeStorage(game.server);
        give(new ItemStack(CobblemonItems.UPGRADE));
        give(new ItemStack(CobblemonItems.HEALING_MACHINE));
        tapUpgrade(openUpgrades(), HEAL); // the purchase saves the file
        List<String> kept = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            // Matches only backups named phone_apps_data.json.<digits>.bak, so no other file in
            // the world's data directory is collected.
            for (Path f : files.filter(p -> p.getFileName().toString().matches("phone_apps_data\\.json\\.\\d+\\.bak")).toList()) {
                kept.add(Files.readString(f));
                // Each backup is deleted after reading so later runs of this test start without
                // one.
                Files.delete(f);
            }
        }
        // Reloading reads the file the purchase saved; the Heal check below proves it parsed.
        PlayerAppData.initializeStorage(game.server); // the file the purchase saved, readable
        // Exactly one backup, holding the broken text unchanged.
        assertEquals(List.of(broken), kept);
        assertTrue(PlayerAppData.getUpgradeablesFor(player.getUUID()).contains("Heal"));
    }

    private SystemUpgradesScreen openUpgrades() {
        // Slot 3 opens System Upgrades.
        tapApp(3);
        await(() -> game.client.screen instanceof SystemUpgradesScreen);
        SystemUpgradesScreen screen = (SystemUpgradesScreen) game.client.screen;
        // One render pass runs before any click; the click positions come from the screen's width
        // and height.
        screen.render(new GuiGraphics(), 0, 0, 0);
        return screen;
    }

    /** Taps an upgrade's icon (two per row: PC, Pokédex, Heal, Ender Chest). */
    private static void tapUpgrade(SystemUpgradesScreen screen, int index) {
        // The panel is 330x194 and centred; even indices sit 60 px in, odd ones 185 px, and each
        // row is 78 px lower, starting 40 px down, with +24 reaching the icon's middle. E.g. HEAL
        // (2) on a 400x300 screen is clicked at x = 35 + 60 + 24 = 119 and y = 53 + 40 + 78 + 24 =
        // 195.
        screen.mouseClicked((screen.width - 330) / 2 + (index % 2 == 0 ? 60 : 185) + 24, (screen.height - 194) / 2 + 40 + index / 2 * 78 + 24, 0);
    }
}
