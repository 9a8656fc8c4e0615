/*
 * Connects the mod's packets to NeoForge networking and lets common code send packets to players
 * without importing NeoForge. When register runs, it adds a listener to the mod bus and at once
 * sets the static SEND_TO_PLAYER hooks of five payload types. Each hook is a lambda that calls
 * PacketDistributor.sendToPlayer. Later, when NeoForge fires the payload registration event,
 * onRegisterPayloads declares nine client-to-server payloads and five server-to-client payloads on
 * one registrar. Every handler passes its work to enqueueWork, so the payload's logic runs on the
 * game thread instead of the network thread.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.network.AppDataSyncClient;
import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.braledor.legendarymonuments.network.EnderChestOpenPayload;
import com.braledor.legendarymonuments.network.HealPayload;
import com.braledor.legendarymonuments.network.KeyItemsOpenPayload;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;
import com.braledor.legendarymonuments.network.PCOpenPayload;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.network.QuestSyncClient;
import com.braledor.legendarymonuments.network.UnlockAppPayload;
import com.braledor.legendarymonuments.screens.LegendaryTrackingScreen;
import com.braledor.legendarymonuments.server.LegendaryTrackingServerHandler;
import com.braledor.legendarymonuments.server.QuestServerHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge payload routing. Registers the payload handlers and their direction
 * on the mod event bus and binds the SEND_TO_PLAYER senders so common code can
 * send packets to players.
 */
public final class ModNetworkingNeoForge {

    /**
     * The private constructor leaves only the static entry points usable.
     */
    private ModNetworkingNeoForge() {}

    /**
     * Takes the mod event bus, not the game bus, because payload registration is fired there. The
     * listener added here only runs when that event fires, but the sender hooks below are set
     * during this call.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(ModNetworkingNeoForge::onRegisterPayloads);

        // The five hooks set here match the five playToClient registrations in onRegisterPayloads.
        // A payload is only sent through a hook after it is registered for the client direction.
        AppDataSyncPayload.SEND_TO_PLAYER = (player, payload) ->
                PacketDistributor.sendToPlayer(player, payload);
        com.braledor.legendarymonuments.network.GameplayConfigSyncPayload.SEND_TO_PLAYER = (player, payload) ->
                PacketDistributor.sendToPlayer(player, payload);
        LegendaryTrackingPayloads.LocateResponsePayload.SEND_TO_PLAYER = (player, payload) ->
                PacketDistributor.sendToPlayer(player, payload);
        LegendaryTrackingPayloads.KeyItemCheckResponsePayload.SEND_TO_PLAYER = (player, payload) ->
                PacketDistributor.sendToPlayer(player, payload);
        QuestPayloads.SyncPayload.SEND_TO_PLAYER = (player, payload) ->
                PacketDistributor.sendToPlayer(player, payload);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All fourteen payloads are registered through this one registrar, so they share its
        // namespace and its default settings.
        PayloadRegistrar reg = event.registrar("legendarymonuments");

        // The cast of ctx.player() to ServerPlayer relies on playToServer handlers running on the
        // server, where the sender is a ServerPlayer. The heal logic itself lives in
        // HealPayload.handleOnServer; this lambda only schedules it.
        reg.playToServer(
                HealPayload.TYPE,
                HealPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        HealPayload.handleOnServer(payload, (ServerPlayer) ctx.player())));

        reg.playToServer(
                PCOpenPayload.TYPE,
                PCOpenPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        PCOpenPayload.handleOnServer(payload, (ServerPlayer) ctx.player())));

        reg.playToServer(
                KeyItemsOpenPayload.TYPE,
                KeyItemsOpenPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        KeyItemsOpenPayload.handleOnServer(payload, (ServerPlayer) ctx.player())));

        reg.playToServer(
                UnlockAppPayload.TYPE,
                UnlockAppPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        UnlockAppPayload.handleOnServer(payload, (ServerPlayer) ctx.player())));

        reg.playToServer(
                EnderChestOpenPayload.TYPE,
                EnderChestOpenPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        EnderChestOpenPayload.handleOnServer(payload, (ServerPlayer) ctx.player())));

        // Tracking requests go to LegendaryTrackingServerHandler rather than to a method on the
        // payload. The reply goes back through the SEND_TO_PLAYER hooks set in register.
        reg.playToServer(
                LegendaryTrackingPayloads.LocateRequestPayload.TYPE,
                LegendaryTrackingPayloads.LocateRequestPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        LegendaryTrackingServerHandler.handleLocateRequest(payload, (ServerPlayer) ctx.player())));

        reg.playToServer(
                LegendaryTrackingPayloads.KeyItemCheckRequestPayload.TYPE,
                LegendaryTrackingPayloads.KeyItemCheckRequestPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        LegendaryTrackingServerHandler.handleKeyItemCheckRequest(payload, (ServerPlayer) ctx.player())));

        // Only the sending player is passed on here; the decoded payload is not given to
        // handleRequestSync.
        reg.playToServer(
                QuestPayloads.RequestSyncPayload.TYPE,
                QuestPayloads.RequestSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        QuestServerHandler.handleRequestSync((ServerPlayer) ctx.player())));

        reg.playToServer(
                QuestPayloads.ClaimRewardPayload.TYPE,
                QuestPayloads.ClaimRewardPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        QuestServerHandler.handleClaimReward(payload, (ServerPlayer) ctx.player())));

        // Client-bound handlers receive only the payload and never read ctx.player(). Any client
        // state they change is updated on the game thread because of enqueueWork.
        reg.playToClient(
                AppDataSyncPayload.TYPE,
                AppDataSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        AppDataSyncClient.handle(payload)));

        reg.playToClient(
                com.braledor.legendarymonuments.network.GameplayConfigSyncPayload.TYPE,
                com.braledor.legendarymonuments.network.GameplayConfigSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        com.braledor.legendarymonuments.network.GameplayConfigSyncPayload.handle(payload)));

        // Locate and key-item check replies are delivered to static methods of
        // LegendaryTrackingScreen. Those methods are therefore called even when that screen is not
        // open.
        reg.playToClient(
                LegendaryTrackingPayloads.LocateResponsePayload.TYPE,
                LegendaryTrackingPayloads.LocateResponsePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        LegendaryTrackingScreen.handleLocateResponse(payload)));

        reg.playToClient(
                LegendaryTrackingPayloads.KeyItemCheckResponsePayload.TYPE,
                LegendaryTrackingPayloads.KeyItemCheckResponsePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        LegendaryTrackingScreen.handleKeyItemCheckResponse(payload)));

        // Quest sync is the client side of the exchange started by RequestSyncPayload above;
        // QuestSyncClient.handle applies what the server sends.
        reg.playToClient(
                QuestPayloads.SyncPayload.TYPE,
                QuestPayloads.SyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        QuestSyncClient.handle(payload)));
    }
}
