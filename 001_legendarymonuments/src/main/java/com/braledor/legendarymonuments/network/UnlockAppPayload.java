/*
 * Carries a client request to unlock an Arc Phone app by name and processes it on the server.
 * sendToServer forwards the request through CLIENT_SENDER, or logs an error if that has not been
 * set. handleOnServer loads the player's app data, tries the unlock, logs the outcome and then
 * sends the player's upgradeable set back with AppDataSyncPayload. Any Throwable on the server
 * path is logged and swallowed.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.PlayerAppData;

import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * C2S request to unlock an Arc Phone app (upgrade) by name.
 */
public record UnlockAppPayload(String appName) implements CustomPacketPayload {

    public static final Type<UnlockAppPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "unlock_app"));
    /**
     * The app name is the only field, sent as one UTF string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UnlockAppPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeUtf(payload.appName()),
                    buf -> new UnlockAppPayload(buf.readUtf())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Per-side wired sender. */
    public static Consumer<UnlockAppPayload> CLIENT_SENDER = null;

    public static void sendToServer(String appName) {
        if (CLIENT_SENDER == null) {
            LegendaryMonuments.LOGGER.error("UnlockAppPayload.CLIENT_SENDER not wired");
            return;
        }
        CLIENT_SENDER.accept(new UnlockAppPayload(appName));
    }

    public static void handleOnServer(UnlockAppPayload payload, ServerPlayer player) {
        try {
            // A fresh PlayerAppData is built for each request and filled by readFromStorage before
            // unlockApp runs, so the unlock attempt sees the player's stored state.
            PlayerAppData data = new PlayerAppData();
            data.readFromStorage(player);
            boolean unlocked = data.unlockApp(payload.appName(), player);

            if (unlocked) {
                LegendaryMonuments.LOGGER.info("{} unlocked Arc Phone app '{}'", player.getName().getString(), payload.appName());
            } else {
                LegendaryMonuments.LOGGER.debug("Unlock of '{}' by {} failed or already unlocked", payload.appName(), player.getGameProfile().getName());
            }

            // Always send a synchronization update so the client can refresh its UI, whether or not the unlock succeeded
            UUID id = player.getUUID();
            // Looked up by UUID through a static method after unlockApp has run.
            Set<String> syncedApps = PlayerAppData.getUpgradeablesFor(id);
            AppDataSyncPayload.sendTo(player, syncedApps);
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.error("Error handling unlock app request", t);
        }
    }
}
