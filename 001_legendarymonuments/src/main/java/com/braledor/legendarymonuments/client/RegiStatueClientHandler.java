package com.braledor.legendarymonuments.client;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock;
import com.braledor.legendarymonuments.packets.RegiStatueUpdatePacket;
import com.braledor.legendarymonuments.screens.RegiStatueScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side handler for Regi Statue custom payload system.
 */
@OnlyIn(Dist.CLIENT)
public class RegiStatueClientHandler {

    /**
     * Fills static hooks on RegiStatueUpdatePacket and RegiStatueBlock with client-only calls.
     * This must run on the client before a statue screen is opened or a packet is sent through the
     * hook.
     */
    public static void registerClientSender() {
        // Register the client-side sender for Regi statue (custom payload)
        RegiStatueUpdatePacket.CLIENT_SENDER = packet -> PacketDistributor.sendToServer(packet);

        // Register the screen opener for single Regi statue
        RegiStatueBlock.CLIENT_SCREEN_OPENER = (bePos, type) -> {
            Minecraft.getInstance().setScreen(new RegiStatueScreen(bePos, type));
        };
    }
}
