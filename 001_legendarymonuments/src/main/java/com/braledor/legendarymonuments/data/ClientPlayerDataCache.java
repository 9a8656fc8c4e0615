package com.braledor.legendarymonuments.data;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.client.Minecraft;

/**
 * Client-side save/load and cache for {@link PlayerAppData}.
 *
 * <ul>
 *   <li><b>Singleplayer:</b> reads the data from local storage.</li>
 *   <li><b>Multiplayer:</b> keeps the in-memory data until the server syncs it.</li>
 * </ul>
 */
public final class ClientPlayerDataCache {

    private ClientPlayerDataCache() {}

    /**
     * One instance for the whole client session, never replaced. Only readFromStorage refreshes
     * its contents between worlds.
     */
    private static final PlayerAppData APP_DATA = new PlayerAppData();

    // ── Lifecycle ───────────────────────────────────────────────────────────

    /** Called when the client joins a world. */
    public static void onJoin() {
        Minecraft mc = Minecraft.getInstance();
        // With no player yet, nothing is loaded.
        if (mc.player != null) {
            if (mc.isSingleplayer()) {
                // Local game — load the data from local storage.
                APP_DATA.readFromStorage(mc.player);
                LegendaryMonuments.LOGGER.debug("Client joined (SP) — loaded app data from local storage");
            } else {
                // Multiplayer: do not read local storage; wait for the server sync.
                LegendaryMonuments.LOGGER.debug("Client joined (MP) — awaiting server app data sync");
            }
        }
    }

    /** Called when the client disconnects from a world. */
    public static void onDisconnect() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Writes in both singleplayer and multiplayer, so data synced from a server is also
            // stored locally.
            APP_DATA.writeToStorage(mc.player);
        }
        LegendaryMonuments.LOGGER.debug("Client disconnected — saved app data");
    }

    // ── Accessor ────────────────────────────────────────────────────────────

    /** Returns the in-memory app data. */
    public static PlayerAppData getAppData() {
        return APP_DATA;
    }

    /** Reloads the data from local storage (singleplayer only). */
    public static void update() {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing in multiplayer, where the server sync is the source.
        if (mc.player != null && mc.isSingleplayer()) {
            APP_DATA.readFromStorage(mc.player);
        }
    }
}
