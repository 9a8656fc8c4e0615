package com.braledor.legendarymonuments.client;

import com.braledor.legendarymonuments.network.SanctuaryOpenScreenPayload;
import com.braledor.legendarymonuments.screens.SanctuaryScreenHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Client side of the Sanctuary networking: opens the settings screen the server asked for. */
public final class SanctuaryClientPacketHandler {

    private SanctuaryClientPacketHandler() {
    }

    public static void handleOpenScreen(SanctuaryOpenScreenPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        Inventory playerInv = client.player.getInventory();

        // Built locally with sync id 0 from the payload's values, in the order of the
        // SanctuaryScreenHandler constructor.
        SanctuaryScreenHandler container = new SanctuaryScreenHandler(
                0,
                playerInv,
                payload.pos(),
                payload.dimensionKey(),
                payload.active(),
                payload.explosionProtection(),
                payload.blockPlacement(),
                payload.blockBreaking(),
                payload.mobSpawning(),
                payload.horizontalRadius(),
                payload.verticalRadius()
        );
        client.setScreen(new SanctuaryScreen(container, playerInv, Component.literal("Sanctuary Configuration")));
    }
}
