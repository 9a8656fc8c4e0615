/*
 * Registers each custom payload type with its stream codec for client-to-server and
 * server-to-client play traffic, then attaches server-side receivers for every client-to-server
 * type. Each receiver hands the decoded payload and the sending player to a static handler on the
 * payload class or on a server handler class. The server-to-client payloads get their
 * SEND_TO_PLAYER fields set to Fabric's send, so server code can push sync data to a player.
 * register must run once during mod initialization, before any play connection exchanges these
 * payloads.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.braledor.legendarymonuments.network.EnderChestOpenPayload;
import com.braledor.legendarymonuments.network.GameplayConfigSyncPayload;
import com.braledor.legendarymonuments.network.HealPayload;
import com.braledor.legendarymonuments.network.KeyItemsOpenPayload;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;
import com.braledor.legendarymonuments.network.PCOpenPayload;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.network.UnlockAppPayload;
import com.braledor.legendarymonuments.server.LegendaryTrackingServerHandler;
import com.braledor.legendarymonuments.server.QuestServerHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Registers every custom payload with the Fabric Networking API.
 *
 * <p>Also wires the S2C send-to-player hooks of the synced payloads to
 * {@link ServerPlayNetworking#send}.
 */
public final class ModNetworkingFabric {

    /**
     * Never instantiated; all work happens in the static register method.
     */
    private ModNetworkingFabric() {}

    /**
     * The three phases run in a fixed order: codecs first, then receivers, then send hooks. Fabric
     * requires a payload type to be registered before a global receiver for it can be added.
     */
    public static void register() {
        // C2S registrations
        PayloadTypeRegistry.playC2S().register(HealPayload.TYPE, HealPayload.STREAM_CODEC);
        // Each type gets its own codec entry; a payload sent or received without one cannot be
        // encoded or decoded on the play channel.
        PayloadTypeRegistry.playC2S().register(PCOpenPayload.TYPE, PCOpenPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(KeyItemsOpenPayload.TYPE, KeyItemsOpenPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(UnlockAppPayload.TYPE, UnlockAppPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(EnderChestOpenPayload.TYPE, EnderChestOpenPayload.STREAM_CODEC);
        // The locate and key item check requests pair with response types registered below under
        // S2C, so each request and its answer cross the wire in opposite directions.
        PayloadTypeRegistry.playC2S().register(LegendaryTrackingPayloads.LocateRequestPayload.TYPE,
                LegendaryTrackingPayloads.LocateRequestPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(LegendaryTrackingPayloads.KeyItemCheckRequestPayload.TYPE,
                LegendaryTrackingPayloads.KeyItemCheckRequestPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(QuestPayloads.RequestSyncPayload.TYPE,
                QuestPayloads.RequestSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(QuestPayloads.ClaimRewardPayload.TYPE,
                QuestPayloads.ClaimRewardPayload.STREAM_CODEC);

        // S2C registrations
        PayloadTypeRegistry.playS2C().register(AppDataSyncPayload.TYPE, AppDataSyncPayload.STREAM_CODEC);
        // Only the encoding side is set up here for server-to-client types; nothing in this method
        // receives them.
        PayloadTypeRegistry.playS2C().register(GameplayConfigSyncPayload.TYPE, GameplayConfigSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(LegendaryTrackingPayloads.LocateResponsePayload.TYPE,
                LegendaryTrackingPayloads.LocateResponsePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(LegendaryTrackingPayloads.KeyItemCheckResponsePayload.TYPE,
                LegendaryTrackingPayloads.KeyItemCheckResponsePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(QuestPayloads.SyncPayload.TYPE,
                QuestPayloads.SyncPayload.STREAM_CODEC);

        // C2S receivers — server-side dispatch
        ServerPlayNetworking.registerGlobalReceiver(HealPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() -> HealPayload.handleOnServer(payload, ctx.player())));
        // Every receiver wraps its handler in server().execute, which moves the work from the
        // network thread onto the main server thread, where player and world state can be changed.
        ServerPlayNetworking.registerGlobalReceiver(PCOpenPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() -> PCOpenPayload.handleOnServer(payload, ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(KeyItemsOpenPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() -> KeyItemsOpenPayload.handleOnServer(payload, ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(UnlockAppPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() -> UnlockAppPayload.handleOnServer(payload, ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(EnderChestOpenPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() -> EnderChestOpenPayload.handleOnServer(payload, ctx.player())));
        // Tracking requests go to LegendaryTrackingServerHandler rather than to a method on the
        // payload class.
        ServerPlayNetworking.registerGlobalReceiver(LegendaryTrackingPayloads.LocateRequestPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() ->
                        LegendaryTrackingServerHandler.handleLocateRequest(payload, ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(LegendaryTrackingPayloads.KeyItemCheckRequestPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() ->
                        LegendaryTrackingServerHandler.handleKeyItemCheckRequest(payload, ctx.player())));
        // The sync request's contents are ignored; only the sending player is passed on.
        ServerPlayNetworking.registerGlobalReceiver(QuestPayloads.RequestSyncPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() ->
                        QuestServerHandler.handleRequestSync(ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(QuestPayloads.ClaimRewardPayload.TYPE,
                (payload, ctx) -> ctx.server().execute(() ->
                        QuestServerHandler.handleClaimReward(payload, ctx.player())));

        // Wire the S2C send-to-player hooks
        AppDataSyncPayload.SEND_TO_PLAYER = ServerPlayNetworking::send;
        GameplayConfigSyncPayload.SEND_TO_PLAYER = ServerPlayNetworking::send;
        LegendaryTrackingPayloads.LocateResponsePayload.SEND_TO_PLAYER = ServerPlayNetworking::send;
        LegendaryTrackingPayloads.KeyItemCheckResponsePayload.SEND_TO_PLAYER = ServerPlayNetworking::send;
        // Quest sync is the only quest payload sent from the server, so it is the only quest hook
        // wired.
        QuestPayloads.SyncPayload.SEND_TO_PLAYER = ServerPlayNetworking::send;
    }
}
