/*
 * Sends a player's set of unlocked app ids from server to client as one comma-separated string.
 * sendTo joins the set, passes the payload to the SEND_TO_PLAYER hook and then sends the gameplay
 * config to the same player. On the client, parse rebuilds the set. While the hook is null, sendTo
 * logs an error and sends neither message.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record AppDataSyncPayload(String csv) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<AppDataSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "app_data_sync"));

    /**
     * writeUtf and readUtf are called without a length argument, so the buffer's default maximum
     * string length applies to the joined list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AppDataSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.csv()),
                    buf -> new AppDataSyncPayload(buf.readUtf())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Hook that sends the payload to a specific player; null until wired. */
    public static BiConsumer<ServerPlayer, AppDataSyncPayload> SEND_TO_PLAYER = null;

    public static void sendTo(ServerPlayer player, Set<String> unlocked) {
        if (SEND_TO_PLAYER == null) {
            LegendaryMonuments.LOGGER.error("AppDataSyncPayload.SEND_TO_PLAYER not wired");
            return;
        }
        // The join follows the set's iteration order, which does not matter because parse rebuilds
        // a set; an id that itself contains a comma would come back as two ids.
        SEND_TO_PLAYER.accept(player, new AppDataSyncPayload(String.join(",", unlocked)));
        // The config sync is sent after every app sync that gets this far, and it is skipped when
        // the hook check above returns early.
        com.braledor.legendarymonuments.network.GameplayConfigSyncPayload.sendTo(player);
    }

    /**
     * Example: " a, b,,a " parses to {"a", "b"}, because each piece is trimmed, empty pieces are
     * dropped and duplicates are merged. A null or empty string gives an empty HashSet.
     */
    public Set<String> parse() {
        return (csv == null || csv.isEmpty())
                ? new HashSet<>()
                : Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                    .collect(Collectors.toSet());
    }
}
