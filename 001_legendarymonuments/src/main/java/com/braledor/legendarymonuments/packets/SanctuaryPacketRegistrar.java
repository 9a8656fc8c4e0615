/*
 * Registers the sanctuary menu type and two payloads: a server-to-client one that opens the
 * sanctuary screen and a client-to-server update. registerMenuType stores the registered MenuType
 * in the static SanctuaryScreenHandler.SANCTUARY_SCREEN_HANDLER field. init attaches
 * onRegisterPayloads to the mod bus. That method also fills the static SERVER_SENDER and
 * CLIENT_SENDER hooks with PacketDistributor calls, so those payloads cannot be sent through the
 * hooks until payload registration has run.
 */
package com.braledor.legendarymonuments.packets;

import com.braledor.legendarymonuments.client.SanctuaryClientPacketHandler;
import com.braledor.legendarymonuments.network.SanctuaryOpenScreenPayload;
import com.braledor.legendarymonuments.network.SanctuaryUpdatePayload;
import com.braledor.legendarymonuments.screens.SanctuaryScreenHandler;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class SanctuaryPacketRegistrar {

    public static void registerMenuType() {
        SanctuaryScreenHandler.SANCTUARY_SCREEN_HANDLER = Registry.register(
                BuiltInRegistries.MENU,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sanctuary"),
                new MenuType<>(SanctuaryScreenHandler::new, FeatureFlags.VANILLA_SET)
        );
    }

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(SanctuaryPacketRegistrar::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");

        // The open-screen payload is handled in SanctuaryClientPacketHandler and queued onto the
        // client thread rather than run on the network thread.
        registrar.playToClient(
                SanctuaryOpenScreenPayload.TYPE,
                SanctuaryOpenScreenPayload.CODEC,
                (payload, context) ->
                        context.enqueueWork(() -> SanctuaryClientPacketHandler.handleOpenScreen(payload))
        );

        // Update handling is left to the payload itself, called on the server thread with the
        // sending player.
        registrar.playToServer(
                SanctuaryUpdatePayload.TYPE,
                SanctuaryUpdatePayload.CODEC,
                (payload, context) ->
                        context.enqueueWork(() -> payload.handleOnServer((ServerPlayer) context.player()))
        );

        // Wire up the sender hooks
        SanctuaryOpenScreenPayload.SERVER_SENDER = (player, packet) ->
                PacketDistributor.sendToPlayer(player, packet);

        // Both hooks are assigned here on either side, so the client can use CLIENT_SENDER once
        // registration is done.
        SanctuaryUpdatePayload.CLIENT_SENDER = packet ->
                PacketDistributor.sendToServer(packet);
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void registerClientHooks() {
    }
}
