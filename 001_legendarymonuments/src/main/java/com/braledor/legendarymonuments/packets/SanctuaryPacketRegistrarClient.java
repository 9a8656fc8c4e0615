package com.braledor.legendarymonuments.packets;

import com.braledor.legendarymonuments.client.SanctuaryScreen;
import com.braledor.legendarymonuments.network.SanctuaryOpenScreenPayload;
import com.braledor.legendarymonuments.network.SanctuaryUpdatePayload;
import com.braledor.legendarymonuments.screens.SanctuaryScreenHandler;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side registrar for Sanctuary Stone networking.
 *
 * <p>Initializes the client-side packet sender and the S2C packet receiver
 * that opens the Sanctuary screen.</p>
 */
public final class SanctuaryPacketRegistrarClient {

    private SanctuaryPacketRegistrarClient() {
        // Prevent instantiation
    }

    /**
     * Wires the client networking infrastructure and registers S2C receivers.
     * Call this during client-side initialization.
     */
    public static void registerClientReceivers() {
        // Wire the C2S packet sender using Fabric's client networking API
        SanctuaryUpdatePayload.CLIENT_SENDER = payload -> {
            ClientPlayNetworking.send(payload);
        };

        // Register S2C packet receiver — opens the Sanctuary screen
        ClientPlayNetworking.registerGlobalReceiver(SanctuaryOpenScreenPayload.TYPE, (buf, context) -> {
            // Screen creation is queued through the client's execute.
            context.client().execute(() -> {
                var playerInv = context.player().method_31548();

                // Built locally with sync id 0 from the payload's values. The arguments are
                // positional, so their order must match the SanctuaryScreenHandler constructor.
                SanctuaryScreenHandler container = new SanctuaryScreenHandler(
                    0,
                    playerInv,
                    buf.pos(),
                    buf.dimensionKey(),
                    buf.active(),
                    buf.explosionProtection(),
                    buf.blockPlacement(),
                    buf.blockBreaking(),
                    buf.mobSpawning(),
                    buf.horizontalRadius(),
                    buf.verticalRadius()
                );

                class_310 client = class_310.method_1551();
                // The screen shares the playerInv and container built above. Its title is a fixed
                // English string.
                client.method_1507(new SanctuaryScreen(
                    container,
                    playerInv,
                    class_2561.method_43470("Sanctuary Configuration")
                ));
            });
        });
    }
}
