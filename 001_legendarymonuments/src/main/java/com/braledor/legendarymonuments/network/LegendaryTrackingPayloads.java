/*
 * Groups four payload records for two request/response exchanges: locating a structure for a
 * player, and asking whether the server-side player owns a key item. Requests go from client to
 * server through CLIENT_SENDER hooks, and responses go from server to client through
 * SEND_TO_PLAYER hooks. Every hook is a static field that starts null, and each send method logs
 * an error and drops the message until its hook is assigned. Each record's codec writes its
 * components in declaration order, and each uses its own type id in the legendarymonuments
 * namespace.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class LegendaryTrackingPayloads {

    /**
     * The class only serves as a holder for the nested records and is never instantiated.
     */
    private LegendaryTrackingPayloads() {}

    /**
     * Client -> Server: locate request for a structure.
     */
    public record LocateRequestPayload(String structureId, BlockPos playerPos, boolean isCompleted)
            implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<LocateRequestPayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "locate_request"));

        /**
         * The composite codec writes structureId, playerPos and isCompleted in that order and
         * reads them back in the same order into the canonical constructor; reordering a pair
         * changes the wire format on both sides.
         */
        public static final StreamCodec<FriendlyByteBuf, LocateRequestPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, LocateRequestPayload::structureId,
                BlockPos.STREAM_CODEC, LocateRequestPayload::playerPos,
                ByteBufCodecs.BOOL, LocateRequestPayload::isCompleted,
                LocateRequestPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /** Hook that performs the client->server send; null until wired. */
        public static java.util.function.Consumer<LocateRequestPayload> CLIENT_SENDER = null;

        /**
         * Builds the request from the three values and passes it to the hook, or logs an error and
         * sends nothing while the hook is null.
         */
        public static void sendToServer(String structureId, BlockPos playerPos, boolean isCompleted) {
            if (CLIENT_SENDER == null) {
                LegendaryMonuments.LOGGER.error("LocateRequestPayload.CLIENT_SENDER not wired");
                return;
            }
            CLIENT_SENDER.accept(new LocateRequestPayload(structureId, playerPos, isCompleted));
        }
    }

    /**
     * Server -> Client: locate response with the result.
     */
    public record LocateResponsePayload(String structureId, boolean found, BlockPos pos)
            implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<LocateResponsePayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "locate_response"));

        /**
         * pos is written unconditionally after found, so a BlockPos value has to be supplied even
         * when found is false.
         */
        public static final StreamCodec<FriendlyByteBuf, LocateResponsePayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, LocateResponsePayload::structureId,
                ByteBufCodecs.BOOL, LocateResponsePayload::found,
                BlockPos.STREAM_CODEC, LocateResponsePayload::pos,
                LocateResponsePayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /** Hook that performs the server->client send; null until wired. */
        public static java.util.function.BiConsumer<ServerPlayer, LocateResponsePayload> SEND_TO_PLAYER = null;

        /**
         * Wraps the result for one player and passes it to SEND_TO_PLAYER, or logs an error and
         * drops it while that hook is null.
         */
        public static void sendTo(ServerPlayer player, String structureId, boolean found, BlockPos pos) {
            if (SEND_TO_PLAYER == null) {
                LegendaryMonuments.LOGGER.error("LocateResponsePayload.SEND_TO_PLAYER not wired");
                return;
            }
            SEND_TO_PLAYER.accept(player, new LocateResponsePayload(structureId, found, pos));
        }
    }

    /**
     * Client -> Server: ask if the server-side player currently owns a key item.
     */
    public record KeyItemCheckRequestPayload(String itemId) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<KeyItemCheckRequestPayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "keyitem_check_request"));

        /**
         * The single-field composite encodes only the item id as a UTF-8 string.
         */
        public static final StreamCodec<FriendlyByteBuf, KeyItemCheckRequestPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, KeyItemCheckRequestPayload::itemId,
                KeyItemCheckRequestPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * Starts null; sendToServer logs an error and drops the request until this hook is
         * assigned.
         */
        public static java.util.function.Consumer<KeyItemCheckRequestPayload> CLIENT_SENDER = null;

        public static void sendToServer(String itemId) {
            if (CLIENT_SENDER == null) {
                LegendaryMonuments.LOGGER.error("KeyItemCheckRequestPayload.CLIENT_SENDER not wired");
                return;
            }
            CLIENT_SENDER.accept(new KeyItemCheckRequestPayload(itemId));
        }
    }

    /**
     * Server -> Client: result of a key item possession check.
     */
    public record KeyItemCheckResponsePayload(String itemId, boolean has) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<KeyItemCheckResponsePayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "keyitem_check_response"));

        /**
         * The item id is written first and the ownership flag second, and decoding reads them in
         * that order.
         */
        public static final StreamCodec<FriendlyByteBuf, KeyItemCheckResponsePayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, KeyItemCheckResponsePayload::itemId,
                ByteBufCodecs.BOOL, KeyItemCheckResponsePayload::has,
                KeyItemCheckResponsePayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * Starts null; sendTo logs an error and drops the response until this hook is assigned.
         */
        public static java.util.function.BiConsumer<ServerPlayer, KeyItemCheckResponsePayload> SEND_TO_PLAYER = null;

        /**
         * Pairs the item id with the ownership result so the client can match the answer to the
         * item it asked about.
         */
        public static void sendTo(ServerPlayer player, String itemId, boolean has) {
            if (SEND_TO_PLAYER == null) {
                LegendaryMonuments.LOGGER.error("KeyItemCheckResponsePayload.SEND_TO_PLAYER not wired");
                return;
            }
            SEND_TO_PLAYER.accept(player, new KeyItemCheckResponsePayload(itemId, has));
        }
    }
}
