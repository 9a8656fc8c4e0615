/*
 * Applies a server app-data sync on the client. The comma-separated list is parsed on the calling
 * thread, and the replacement of the cached unlocked set is queued onto the client main thread
 * through Minecraft.execute.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.PlayerAppData;

import java.util.Set;

import net.minecraft.client.Minecraft;

public final class AppDataSyncClient {

    private AppDataSyncClient() {}

    public static void handle(AppDataSyncPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        Set<String> apps = payload.parse();
        mc.execute(() -> {
            PlayerAppData appData = com.braledor.legendarymonuments.data.ClientPlayerDataCache.getAppData();
            // With no local player the received set is dropped, but the debug line still logs its
            // size.
            if (mc.player != null) {
                appData.replaceUnlockedFromServer(mc.player, apps);
            }
            LegendaryMonuments.LOGGER.debug("Client received app data sync: {} apps", apps.size());
        });
    }
}
