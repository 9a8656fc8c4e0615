/*
 * Carries an empty client-to-server request asking the server to open the player's Cobblemon PC.
 * The client calls sendToServer, which works only once CLIENT_SENDER has been set by platform
 * wiring. The server runs handleOnServer, which checks the gameplay config flag and the battle
 * state, registers a PC link through reflection, and then sends the open packet. Any exception on
 * the server path is logged rather than thrown.
 */
package com.braledor.legendarymonuments.network;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.config.GameplayConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * C2S request to open the Cobblemon PC (storage).
 * Server validates config + battle state, then links the player's PC and sends the open packet.
 */
public record PCOpenPayload() implements CustomPacketPayload {

    public static final Type<PCOpenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "pc_open"));
    /**
     * The payload has no fields, so the unit codec writes nothing and always decodes to this same
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PCOpenPayload> STREAM_CODEC =
            StreamCodec.unit(new PCOpenPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Stays null until set; while it is null, sendToServer logs an error and drops the request.
     */
    public static Consumer<PCOpenPayload> CLIENT_SENDER = null;

    public static void sendToServer() {
        if (CLIENT_SENDER == null) {
            LegendaryMonuments.LOGGER.error("PCOpenPayload.CLIENT_SENDER not wired");
            return;
        }
        CLIENT_SENDER.accept(new PCOpenPayload());
    }

    public static void handleOnServer(PCOpenPayload payload, ServerPlayer player) {
        try {
            // The config flag is checked first, then the battle state; either failure shows an
            // action-bar message (the true flag) and returns before any link is added or any
            // packet is sent.
            if (!GameplayConfig.get().arcPhone.pcUpgrade) {
                player.displayClientMessage(Component.literal("The Arc Phone PC upgrade is disabled by the server."), true);
                return;
            }
            if (PlayerExtensionsKt.isInBattle(player)) {
                player.displayClientMessage(
                        Component.literal("You cannot access your PC while in battle!")
                                .setStyle(Style.EMPTY.withColor(0xFD0100)), true);
                return;
            }

            PCStore pc = PlayerExtensionsKt.pc(player);
            // Build a Function1 impl via dynamic proxy whose invoke always returns true.
            Class<?> fn1Class = Class.forName("kotlin.jvm.functions.Function1");
            // The proxy implements Kotlin's Function1 so it can be passed as addLink's callback.
            // invoke returns true for any argument, equals compares identity, and any other method
            // yields null.
            Object callback = Proxy.newProxyInstance(
                    fn1Class.getClassLoader(),
                    new Class<?>[]{fn1Class},
                    (proxy, method, args) -> switch (method.getName()) {
                        case "invoke" -> Boolean.TRUE;
                        case "equals" -> proxy == args[0];
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "toString" -> "PCOpenCallback";
                        default -> null;
                    });

            // PCLinkManager is reached through its INSTANCE field, and addLink is looked up by the
            // exact parameter types UUID, PCStore and Function1. If that signature differs, the
            // lookup throws and the catch below logs the failure.
            Class<?> managerClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager");
            Object instance = managerClass.getField("INSTANCE").get(null);
            Method addLink = managerClass.getMethod("addLink",
                    UUID.class,
                    Class.forName("com.cobblemon.mod.common.api.storage.pc.PCStore"),
                    fn1Class);
            addLink.invoke(instance, player.getUUID(), pc, callback);

            // Reached only after addLink returned without throwing; the 0 is passed as the
            // packet's second constructor argument.
            new OpenPCPacket(pc, 0).sendToPlayer(player);
            LegendaryMonuments.LOGGER.info("Opened Cobblemon PC for {}", player.getName().getString());
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to open PC for {}", player.getName().getString(), e);
        }
    }
}
