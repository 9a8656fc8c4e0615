/*
 * Carries the server's gameplay config to a client as a JSON string and applies it there. sendTo
 * serializes the current config with GameplayConfig.toJson and passes it to SEND_TO_PLAYER. On the
 * client, handle hands the JSON to GameplayConfig.applyServerJson.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.config.GameplayConfig;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record GameplayConfigSyncPayload(String json) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<GameplayConfigSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "gameplay_config_sync"));

    /**
     * Both directions use a 1,048,576-character limit instead of the default string limit, so a
     * large config fits; the write and read limits must match.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GameplayConfigSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeUtf(payload.json(), 1_048_576),
                    buf -> new GameplayConfigSyncPayload(buf.readUtf(1_048_576))
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Starts null, and sendTo only sends once it has been assigned.
     */
    public static BiConsumer<ServerPlayer, GameplayConfigSyncPayload> SEND_TO_PLAYER;

    public static void sendTo(ServerPlayer player) {
        // Unlike the other send methods, a missing hook here is skipped without any log message.
        if (SEND_TO_PLAYER != null) {
            SEND_TO_PLAYER.accept(player, new GameplayConfigSyncPayload(GameplayConfig.toJson()));
        }
    }

    public static void handle(GameplayConfigSyncPayload payload) {
        GameplayConfig.applyServerJson(payload.json());
    }
}
