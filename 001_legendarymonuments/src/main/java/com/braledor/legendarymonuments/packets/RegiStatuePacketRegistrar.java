/*
 * Registers the server-side handler that lets a creative-mode player change a statue's type. init
 * must be given the mod event bus so that onRegisterPayloads runs when payload handlers are
 * registered. The handler runs on the server thread through enqueueWork and drops packets from
 * non-creative players. It also ignores packets whose position does not hold a RegiStatueBlock.
 * registerClientSender passes straight through to the client handler.
 */
package com.braledor.legendarymonuments.packets;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock;
import com.braledor.legendarymonuments.client.RegiStatueClientHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegiStatuePacketRegistrar {

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(RegiStatuePacketRegistrar::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");

        registrar.playToServer(
                RegiStatueUpdatePacket.TYPE,
                RegiStatueUpdatePacket.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The cast holds because playToServer handlers only receive packets sent by a
                    // player to the server.
                    ServerPlayer player = (ServerPlayer) context.player();
                    // Only creative players may change the statue type
                    if (!player.isCreative()) return;

                    BlockState currentState = player.serverLevel().getBlockState(payload.pos());
                    Block b = currentState.getBlock();
                    if (b instanceof RegiStatueBlock statue) {
                        // HALF is forced to LOWER, so the state passed in is the lower-half state
                        // even if the client sent the upper half's position. How both halves get
                        // written is left to applyStateToBothHalves.
                        statue.applyStateToBothHalves(
                                player.serverLevel(),
                                payload.pos(),
                                currentState.setValue(RegiStatueBlock.REGI_TYPE, payload.regiType())
                                        .setValue(RegiStatueBlock.HALF, DoubleBlockHalf.LOWER)
                        );
                    }
                })
        );
    }

    public static void registerClientSender() {
        RegiStatueClientHandler.registerClientSender();
    }
}
