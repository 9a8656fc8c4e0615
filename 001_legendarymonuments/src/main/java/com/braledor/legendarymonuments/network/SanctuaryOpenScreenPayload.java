/*
 * Carries a Sanctuary block's settings from the server to the client so the client can open the
 * block's settings screen. send reads the block entity at the given position in the player's
 * current level and uses fixed defaults when that block entity is not a sanctuary. It tags the
 * payload with that level's dimension id and hands it to SERVER_SENDER. The codec's encode and
 * decode handle the fields in the same fixed order.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.blocks.entity.SanctuaryBlockEntity;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Server -> Client payload to open the Sanctuary Block settings screen on the client.
 */
public record SanctuaryOpenScreenPayload(
        BlockPos pos,
        String dimensionKey,
        boolean active,
        boolean explosionProtection,
        boolean blockPlacement,
        boolean blockBreaking,
        boolean mobSpawning,
        int horizontalRadius,
        int verticalRadius
) implements CustomPacketPayload {
    public static final Type<SanctuaryOpenScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sanctuary_open_screen"));

    /**
     * Layout: position as a varlong of BlockPos.asLong, the dimension as a UTF string, five
     * booleans, then two varints. Reordering one method without the other shifts every later
     * field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SanctuaryOpenScreenPayload> CODEC = new StreamCodec<>() {
        @Override
        public SanctuaryOpenScreenPayload decode(RegistryFriendlyByteBuf buf) {
            return new SanctuaryOpenScreenPayload(
                    BlockPos.of(buf.readVarLong()),
                    buf.readUtf(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readVarInt(),
                    buf.readVarInt()
            );
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, SanctuaryOpenScreenPayload payload) {
            buf.writeVarLong(payload.pos().asLong());
            buf.writeUtf(payload.dimensionKey());
            buf.writeBoolean(payload.active());
            buf.writeBoolean(payload.explosionProtection());
            buf.writeBoolean(payload.blockPlacement());
            buf.writeBoolean(payload.blockBreaking());
            buf.writeBoolean(payload.mobSpawning());
            buf.writeVarInt(payload.horizontalRadius());
            buf.writeVarInt(payload.verticalRadius());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Stays null until wired; while it is null, send returns before reading anything.
     */
    public static BiConsumer<ServerPlayer, SanctuaryOpenScreenPayload> SERVER_SENDER = null;

    public static void send(ServerPlayer player, BlockPos pos) {
        if (SERVER_SENDER == null) return;
        // The key comes from the player's own level, such as "minecraft:overworld", not from the
        // position, so pos is read in that same level below.
        String dimKey = player.serverLevel().dimension().location().toString();

        // Defaults used when no sanctuary block entity is at the position
        boolean active = true;
        boolean explosionProtection = true;
        boolean blockPlacement = true;
        boolean blockBreaking = true;
        boolean mobSpawning = true;
        int horizontalRadius = 50;
        int verticalRadius = 50;

        // If the block entity here is missing or is not a SanctuaryBlockEntity, the defaults above
        // are sent: every flag true and both radii 50.
        BlockEntity be = player.serverLevel().getBlockEntity(pos);
        if (be instanceof SanctuaryBlockEntity sbe) {
            active = sbe.active;
            explosionProtection = sbe.explosionProtection;
            blockPlacement = sbe.blockPlacement;
            blockBreaking = sbe.blockBreaking;
            mobSpawning = sbe.mobSpawning;
            // The radii are copied as stored; the 1 to 100 clamp is applied only in
            // SanctuaryUpdatePayload's server handler.
            horizontalRadius = sbe.horizontalRadius;
            verticalRadius = sbe.verticalRadius;
        }

        SERVER_SENDER.accept(player, new SanctuaryOpenScreenPayload(
                pos,
                dimKey,
                active,
                explosionProtection,
                blockPlacement,
                blockBreaking,
                mobSpawning,
                horizontalRadius,
                verticalRadius
        ));
    }
}
