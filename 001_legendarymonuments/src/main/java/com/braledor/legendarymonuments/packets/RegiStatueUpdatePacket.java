package com.braledor.legendarymonuments.packets;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet sent from client to server to change a Regi Statue's type.
 * Carries the statue position and the newly selected Regi type.
 */
public record RegiStatueUpdatePacket(BlockPos pos, RegiStatueBlock.RegiType regiType)
        implements CustomPacketPayload {

    /**
     * This id must match on client and server for the payload to be routed.
     */
    public static final Type<RegiStatueUpdatePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "regi_statue_update")
    );

    /**
     * The position goes as a var-long of BlockPos.asLong. The type goes by serialized name, not
     * ordinal, so reordering the enum does not change what is sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RegiStatueUpdatePacket> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG.map(BlockPos::of, BlockPos::asLong),
                    RegiStatueUpdatePacket::pos,
                    ByteBufCodecs.STRING_UTF8.map(
                            name -> {
                                // A linear scan over the few enum values.
                                for (RegiStatueBlock.RegiType t : RegiStatueBlock.RegiType.values()) {
                                    if (t.getSerializedName().equals(name)) return t;
                                }
                                // An unknown name decodes as REGIROCK instead of failing the
                                // packet.
                                return RegiStatueBlock.RegiType.REGIROCK;
                            },
                            RegiStatueBlock.RegiType::getSerializedName
                    ),
                    RegiStatueUpdatePacket::regiType,
                    RegiStatueUpdatePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    /** Set on the client so it can send this packet. */
    public static Consumer<RegiStatueUpdatePacket> CLIENT_SENDER = null;

    /** Sends this packet through CLIENT_SENDER, if one is set. */
    public static void send(BlockPos pos, RegiStatueBlock.RegiType type) {
        // While CLIENT_SENDER is null, for example on a server, the call quietly does nothing.
        if (CLIENT_SENDER != null) CLIENT_SENDER.accept(new RegiStatueUpdatePacket(pos, type));
    }
}
