/*
 * Carries edited Sanctuary settings from the client back to the server. The client builds the
 * payload with send, which forwards it through CLIENT_SENDER once that is wired. The server
 * applies it in handleOnServer, and only for players in creative mode: it writes clamped values
 * into the block entity at the position, then passes the values to SanctuaryBlock's world-based
 * data. The codec uses the layout of SanctuaryOpenScreenPayload without the dimension string.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;
import com.braledor.legendarymonuments.blocks.entity.SanctuaryBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public record SanctuaryUpdatePayload(
        BlockPos pos,
        boolean active,
        boolean explosionProtection,
        boolean blockPlacement,
        boolean blockBreaking,
        boolean mobSpawning,
        int horizontalRadius,
        int verticalRadius
) implements CustomPacketPayload {
    public static final Type<SanctuaryUpdatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sanctuary_update"));

    /**
     * Fields are written and read in record order; encode and decode must change together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SanctuaryUpdatePayload> CODEC = new StreamCodec<>() {
        @Override
        public SanctuaryUpdatePayload decode(RegistryFriendlyByteBuf buf) {
            return new SanctuaryUpdatePayload(
                    BlockPos.of(buf.readVarLong()),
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
        public void encode(RegistryFriendlyByteBuf buf, SanctuaryUpdatePayload payload) {
            buf.writeVarLong(payload.pos().asLong());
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
     * Stays null until wired, and send does nothing while it is null.
     */
    public static Consumer<SanctuaryUpdatePayload> CLIENT_SENDER = null;

    // Client-side sender
    public static void send(BlockPos pos, boolean active, boolean explosionProtection, boolean blockPlacement, boolean blockBreaking, boolean mobSpawning, int horizontalRadius, int verticalRadius) {
        if (CLIENT_SENDER != null) {
            CLIENT_SENDER.accept(new SanctuaryUpdatePayload(pos, active, explosionProtection, blockPlacement, blockBreaking, mobSpawning, horizontalRadius, verticalRadius));
        }
    }

    public void handleOnServer(ServerPlayer player) {
        // A request from a player who is not in creative mode is ignored, with no reply.
        if (!player.isCreative()) return;
        ServerLevel world = player.serverLevel();
        // The position comes from the payload and is looked up in the sender's current level.
        BlockEntity be = world.getBlockEntity(pos());
        // Both radii are clamped to 1 to 100, so 0 becomes 1, 250 becomes 100 and 40 stays 40. The
        // world-based update after this block runs even when no sanctuary block entity is found,
        // and it receives the radii as sent rather than clamped.
        if (be instanceof SanctuaryBlockEntity sbe) {
            // Update saved data
            SanctuaryBlock.SanctuaryData newData = new SanctuaryBlock.SanctuaryData(
                    active(),
                    explosionProtection(),
                    blockPlacement(),
                    blockBreaking(),
                    mobSpawning(),
                    Math.max(1, Math.min(100, horizontalRadius())),
                    Math.max(1, Math.min(100, verticalRadius()))
            );
            sbe.fromData(newData);
            // Marks the block entity as changed so the new values are saved with its chunk.
            sbe.setChanged();
        }
        // Also update world-based manager for runtime effects
        SanctuaryBlock.updateSanctuaryDataWithWorld(world, pos(), active(), explosionProtection(), blockPlacement(), blockBreaking(), mobSpawning(), horizontalRadius(), verticalRadius());
    }
}
