/*
 * Decodes a received quest sync payload and replaces the client's cached quest states with it on
 * the client's main thread via execute.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.data.QuestClientCache;

import net.minecraft.client.Minecraft;

public final class QuestSyncClient {
    private QuestSyncClient() {
    }

    public static void handle(QuestPayloads.SyncPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> QuestClientCache.replace(payload.parse()));
    }
}
