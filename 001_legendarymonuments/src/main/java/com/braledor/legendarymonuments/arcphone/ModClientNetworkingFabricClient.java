/*
 * Sets up the client half of the mod's networking on Fabric. It points each client-to-server
 * payload's static CLIENT_SENDER at ClientPlayNetworking::send, registers handlers for the
 * server-to-client payloads, binds two menu types to their screens, and hooks connection events to
 * the client caches. All of this happens in the single static initClient call. That call must run
 * before any code sends a payload through a CLIENT_SENDER, and before the server sends one of the
 * handled payloads.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.QuestClientCache;
import com.braledor.legendarymonuments.menu.ModMenuTypes;
import com.braledor.legendarymonuments.network.AppDataSyncClient;
import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.braledor.legendarymonuments.network.EnderChestOpenPayload;
import com.braledor.legendarymonuments.network.GameplayConfigSyncPayload;
import com.braledor.legendarymonuments.network.HealPayload;
import com.braledor.legendarymonuments.network.KeyItemsOpenPayload;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;
import com.braledor.legendarymonuments.network.PCOpenPayload;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.network.QuestSyncClient;
import com.braledor.legendarymonuments.network.UnlockAppPayload;
import com.braledor.legendarymonuments.screens.ArcPhoneScreen;
import com.braledor.legendarymonuments.screens.KeyItemsScreen;
import com.braledor.legendarymonuments.screens.LegendaryTrackingScreen;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3929;

/**
 * Fabric-side client networking init: wires client senders, server-to-client
 * receivers, menu screens and connection events.
 */
public final class ModClientNetworkingFabricClient {

    /**
     * The private constructor blocks instantiation, since the class only carries the static
     * initClient entry point.
     */
    private ModClientNetworkingFabricClient() {}

    public static void initClient() {
        // ── Wire CLIENT_SENDER for every C→S payload ─────────────────────────
        HealPayload.CLIENT_SENDER                              = ClientPlayNetworking::send;
        // Each payload class keeps its own static sender field. Until this assignment runs, a send
        // through that field uses whatever value the payload class initialised it with.
        PCOpenPayload.CLIENT_SENDER                            = ClientPlayNetworking::send;
        KeyItemsOpenPayload.CLIENT_SENDER                      = ClientPlayNetworking::send;
        UnlockAppPayload.CLIENT_SENDER                         = ClientPlayNetworking::send;
        EnderChestOpenPayload.CLIENT_SENDER                    = ClientPlayNetworking::send;
        // The nested request types in LegendaryTrackingPayloads get their own fields too, and
        // their replies come back through the receivers registered below.
        LegendaryTrackingPayloads.LocateRequestPayload.CLIENT_SENDER       = ClientPlayNetworking::send;
        LegendaryTrackingPayloads.KeyItemCheckRequestPayload.CLIENT_SENDER = ClientPlayNetworking::send;
        // Quest packets
        QuestPayloads.RequestSyncPayload.CLIENT_SENDER         = ClientPlayNetworking::send;
        QuestPayloads.ClaimRewardPayload.CLIENT_SENDER         = ClientPlayNetworking::send;

        // ── Register S→C receivers ────────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(AppDataSyncPayload.TYPE, (payload, ctx) -> {
            // Unlike the other receivers, this one calls its handler directly without
            // ctx.client().execute. It therefore runs on whatever thread invokes the receiver.
            AppDataSyncClient.handle(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(GameplayConfigSyncPayload.TYPE, (payload, ctx) -> {
            // execute queues the handler on the client thread, so the config and screen state it
            // changes are touched there and not on the network thread.
            ctx.client().execute(() -> GameplayConfigSyncPayload.handle(payload));
        });
        ClientPlayNetworking.registerGlobalReceiver(LegendaryTrackingPayloads.LocateResponsePayload.TYPE,
                (payload, ctx) -> {
                    // Responses go to static methods on LegendaryTrackingScreen instead of to a
                    // screen instance. This pairs them with the LocateRequestPayload sender wired
                    // above.
                    ctx.client().execute(() -> LegendaryTrackingScreen.handleLocateResponse(payload));
                });
        ClientPlayNetworking.registerGlobalReceiver(LegendaryTrackingPayloads.KeyItemCheckResponsePayload.TYPE,
                (payload, ctx) -> {
                    ctx.client().execute(() -> LegendaryTrackingScreen.handleKeyItemCheckResponse(payload));
                });
        ClientPlayNetworking.registerGlobalReceiver(QuestPayloads.SyncPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> QuestSyncClient.handle(payload)));

        // ── Register menu screens ─────────────────────────────────────────────
        class_3929.method_17542(ModMenuTypes.ARC_PHONE_MENU,  ArcPhoneScreen::new);
        // Both menu types are read from ModMenuTypes, so those constants must already be set when
        // this runs. Each screen is built through its constructor reference.
        class_3929.method_17542(ModMenuTypes.KEY_ITEMS_MENU,  KeyItemsScreen::new);

        // ── Client-side caches: notify on world join, clear on disconnect ────
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.JOIN
                .register((handler, sender, client) -> ClientPlayerDataCache.onJoin());
        // Disconnect empties both caches so state from one connection does not carry into the
        // next. Join only notifies ClientPlayerDataCache, and quest data is refilled through
        // QuestPayloads.SyncPayload.
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> { ClientPlayerDataCache.onDisconnect(); QuestClientCache.clear(); });
    }
}
