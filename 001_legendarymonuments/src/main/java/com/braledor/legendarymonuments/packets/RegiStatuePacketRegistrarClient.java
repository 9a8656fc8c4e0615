package com.braledor.legendarymonuments.packets;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock;
import com.braledor.legendarymonuments.screens.RegiStatueScreen;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Client-side registrar for Regi Statue networking.
 *
 * <p>Initializes the packet sender function and the GUI opener callback.</p>
 */
public final class RegiStatuePacketRegistrarClient {

    private RegiStatuePacketRegistrarClient() {
        // Prevent instantiation
    }

    /**
     * Wires the client networking infrastructure to the block and packet classes.
     * Call this during client-side initialization.
     */
    public static void registerClientSender() {
        // Wire the packet sender using Fabric's client networking API
        RegiStatueUpdatePacket.CLIENT_SENDER = ClientPlayNetworking::send;

        // Wire the GUI opener used by the statue block
        RegiStatueBlock.CLIENT_SCREEN_OPENER = (pos, regiType) -> {
            // Builds a new RegiStatueScreen on every call from the pos and regiType the block
            // passes. Until registerClientSender runs, RegiStatueUpdatePacket.send does nothing.
            class_310.method_1551().method_1507(new RegiStatueScreen(pos, regiType));
        };
    }
}
