/*
 * Groups three quest payloads with a text codec for quest states. The server sends SyncPayload,
 * carrying the state map flattened by encode into one string, and the client rebuilds the map with
 * parse, which calls decode. The client sends ClaimRewardPayload with a quest id, and
 * RequestSyncPayload to ask for a fresh sync. Each sender is a static hook that stays null until
 * wired, and every send method does nothing while it is null.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.quests.QuestState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class QuestPayloads {
    private QuestPayloads() {
    }

    public record SyncPayload(String encodedStates) implements CustomPacketPayload {
        public static final Type<SyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "quest_sync"));
        /**
         * The whole encoded map travels as one length-prefixed UTF-8 string, so its size is
         * bounded by readUtf's default limit.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> STREAM_CODEC = StreamCodec.of(
                (buf, payload) -> buf.writeUtf(payload.encodedStates()),
                buf -> new SyncPayload(buf.readUtf())
        );
        public static BiConsumer<ServerPlayer, SyncPayload> SEND_TO_PLAYER = null;

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * encode calls name() on every value, so states and its values must be non-null.
         */
        public static void sendTo(ServerPlayer player, Map<String, QuestState> states) {
            if (SEND_TO_PLAYER != null) {
                SEND_TO_PLAYER.accept(player, new SyncPayload(encode(states)));
            }
        }

        public Map<String, QuestState> parse() {
            return decode(encodedStates);
        }
    }

    public record ClaimRewardPayload(String questId) implements CustomPacketPayload {
        public static final Type<ClaimRewardPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "quest_claim_reward"));
        /**
         * The quest id is the only field and is read back with the same UTF-8 string codec.
         */
        public static final StreamCodec<FriendlyByteBuf, ClaimRewardPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, ClaimRewardPayload::questId,
                ClaimRewardPayload::new
        );
        public static Consumer<ClaimRewardPayload> CLIENT_SENDER = null;

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void sendToServer(String questId) {
            if (CLIENT_SENDER != null) {
                CLIENT_SENDER.accept(new ClaimRewardPayload(questId));
            }
        }
    }

    public record RequestSyncPayload(boolean refresh) implements CustomPacketPayload {
        public static final Type<RequestSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "quest_request_sync"));
        public static final StreamCodec<FriendlyByteBuf, RequestSyncPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, RequestSyncPayload::refresh,
                RequestSyncPayload::new
        );
        public static Consumer<RequestSyncPayload> CLIENT_SENDER = null;

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void sendToServer() {
            if (CLIENT_SENDER != null) {
                // The refresh flag is always sent as true from here, though it is carried on the
                // wire.
                CLIENT_SENDER.accept(new RequestSyncPayload(true));
            }
        }
    }

    /**
     * Writes "id=STATE" pairs joined by ';' in the map's iteration order, for example {a=ACTIVE,
     * b=DONE} becomes "a=ACTIVE;b=DONE". An empty map gives an empty string.
     */
    public static String encode(Map<String, QuestState> states) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, QuestState> entry : states.entrySet()) {
            if (!first) {
                builder.append(';');
            }
            first = false;
            builder.append(entry.getKey()).append('=').append(entry.getValue().name());
        }
        return builder.toString();
    }

    public static Map<String, QuestState> decode(String encoded) {
        // A LinkedHashMap keeps the order in which the pairs appear in the string.
        Map<String, QuestState> states = new LinkedHashMap<>();
        // Null or blank input yields an empty map instead of an error.
        if (encoded == null || encoded.isBlank()) {
            return states;
        }

        for (String token : encoded.split(";")) {
            int split = token.indexOf('=');
            // Drops a token whose '=' is missing, first or last, so "=X", "a=" and "a" are
            // skipped. Because indexOf finds the first '=', "a=b=X" gives the id "a" and the state
            // name "b=X".
            if (split <= 0 || split >= token.length() - 1) {
                continue;
            }
            String id = token.substring(0, split);
            String stateName = token.substring(split + 1);
            // A name that valueOf rejects drops only that token. A later token with the same id
            // overwrites the earlier one.
            try {
                states.put(id, QuestState.valueOf(stateName));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return states;
    }
}
