/*
 * Lets a client ask the server to open the Key Items screen. The request carries no data.
 * handleOnServer fetches the KeyItemsDataManager for the player's level, calls
 * getKeyItemsInventory for the player and then opens a KeyItemsMenu titled "Key Items". While
 * CLIENT_SENDER is null, sendToServer only logs an error.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.menu.KeyItemsMenu;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public record KeyItemsOpenPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KeyItemsOpenPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "key_items_open"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KeyItemsOpenPayload> STREAM_CODEC =
            StreamCodec.unit(new KeyItemsOpenPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Hook that performs the client->server send; null until wired. */
    public static Consumer<KeyItemsOpenPayload> CLIENT_SENDER = null;

    public static void sendToServer() {
        if (CLIENT_SENDER == null) {
            LegendaryMonuments.LOGGER.error("KeyItemsOpenPayload.CLIENT_SENDER not wired");
            return;
        }
        CLIENT_SENDER.accept(new KeyItemsOpenPayload());
    }

    public static void handleOnServer(KeyItemsOpenPayload payload, ServerPlayer player) {
        try {
            // The cast relies on this handler running on the server, where a ServerPlayer's level
            // is a ServerLevel.
            ServerLevel level = (ServerLevel) player.level();
            KeyItemsDataManager dataManager = KeyItemsDataManager.getOrCreate(level);

            // A null manager is logged, and the request ends without a menu.
            if (dataManager == null) {
                LegendaryMonuments.LOGGER.error("KeyItemsDataManager is null for player: {}",
                        player.getName().getString());
                return;
            }

            // The returned inventory is discarded, and the call is placed before openMenu so that
            // any per-player state it sets up exists before the menu is built.
            dataManager.getKeyItemsInventory(player);

            // KeyItemsMenu receives only the container id and the player inventory; the player
            // argument p is not passed in.
            player.openMenu(new SimpleMenuProvider(
                    (containerId, playerInv, p) -> new KeyItemsMenu(containerId, playerInv),
                    Component.literal("Key Items")
            ));

            LegendaryMonuments.LOGGER.info("Opened Key Items screen for player: {}",
                    player.getName().getString());

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error opening Key Items screen for player: {}",
                    player.getName().getString(), e);
        }
    }
}
