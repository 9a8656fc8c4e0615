/*
 * Tests /legendarymonuments reload. Before each test a config file is written with the Entei
 * pedestal item set to minecraft:apple and the PC upgrade off. After each test the permission
 * level goes back to 4, and an empty JSON object is written, loaded and applied so later tests
 * start from the defaults. One test shows the reload applying both values and updating the client
 * cache; the other shows that a player at permission level 0 gets an unknown command and the file
 * is never applied.
 */
package com.braledor.legendarymonuments.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.google.gson.Gson;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /legendarymonuments reload (permission 2) reloads the config file, re-applies the pedestal items and resyncs the players. */
class ReloadCommandTest extends RegionGTestBase {
    @BeforeEach
    void writeConfig() throws Exception {
        GameplayConfig.Data data = new GameplayConfig.Data();
        data.pedestals.enteiPedestalItem = "minecraft:apple";
        data.arcPhone.pcUpgrade = false;
        // Only the two values set above differ from a default Data, so any other change after the
        // reload would come from elsewhere.
        Files.writeString(GameplayConfig.file(), new Gson().toJson(data));
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        player.setPermissionLevel(4);
        Files.writeString(GameplayConfig.file(), "{}"); // every value at its default
        GameplayConfig.load();
        GameplayConfig.applyPedestalOverrides();
    }

    @Test
    void reloadAppliesTheFileAndResyncsPlayers() {
        // The PC upgrade is unlocked and the cache refreshed first, so seeing it locked after the
        // reload proves the resync reached the client cache.
        setUpgrades("PC");
        ClientPlayerDataCache.update();
        assertTrue(ClientPlayerDataCache.getAppData().isAppUnlocked("PC"));

        assertEquals("LegendaryMonuments config reloaded and synchronized to online players.", game.runCommand("/legendarymonuments reload"));
        assertFalse(GameplayConfig.get().arcPhone.pcUpgrade);
        assertEquals("minecraft:apple", PedestalConfig.ENTEI_PEDESTAL_ITEM);
        assertFalse(ClientPlayerDataCache.getAppData().isAppUnlocked("PC")); // the phone learns the PC upgrade is off
    }

    @Test
    void playersWithoutPermissionCannotReload() {
        player.setPermissionLevel(0);
        // Without permission the command is unknown to the player, and the next check confirms the
        // apple id never reached PedestalConfig.
        assertTrue(game.runCommand("/legendarymonuments reload").startsWith("Unknown command"));
        assertNotEquals("minecraft:apple", PedestalConfig.ENTEI_PEDESTAL_ITEM);
    }
}
