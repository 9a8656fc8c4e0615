/*
 * Lets a client ask the server to open the player's ender chest from anywhere. The payload has no
 * fields: sendToServer passes a new instance to the CLIENT_SENDER hook, or logs an error while the
 * hook is null. handleOnServer checks the arcPhone enderUpgrade flag from GameplayConfig and then
 * opens a three-row chest menu backed by the player's own ender chest inventory.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.config.GameplayConfig;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

public record EnderChestOpenPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EnderChestOpenPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "ender_chest_open"));

    /**
     * The unit codec writes no bytes and decodes every packet to this one shared instance, which
     * works because the record carries no state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EnderChestOpenPayload> STREAM_CODEC =
            StreamCodec.unit(new EnderChestOpenPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Hook that performs the client->server send; null until wired. */
    public static Consumer<EnderChestOpenPayload> CLIENT_SENDER = null;

    public static void sendToServer() {
        if (CLIENT_SENDER == null) {
            LegendaryMonuments.LOGGER.error("EnderChestOpenPayload.CLIENT_SENDER not wired");
            return;
        }
        CLIENT_SENDER.accept(new EnderChestOpenPayload());
    }

    public static void handleOnServer(EnderChestOpenPayload payload, ServerPlayer player) {
        // Any exception, including one from the config lookup, is logged with its stack trace and
        // swallowed, and the player receives no message in that case.
        try {
            var config = GameplayConfig.get().arcPhone;
            // When the upgrade is off, the player gets an action-bar message (the true argument)
            // and no menu is opened.
            if (!config.enderUpgrade) {
                player.displayClientMessage(
                        Component.literal("The Arc Phone Ender Chest upgrade is disabled by the server."),
                        true);
                return;
            }
            LegendaryMonuments.LOGGER.info("Opening Ender Chest for {} via Arc Phone", player.getName().getString());
            // The factory reads the inventory from the player p that openMenu passes in, so each
            // player sees their own ender chest, under the vanilla ender-chest title key.
            player.openMenu(new SimpleMenuProvider(
                    (syncId, inv, p) -> ChestMenu.threeRows(syncId, inv, p.getEnderChestInventory()),
                    Component.translatable("container.enderchest")
            ));
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to open Ender Chest for {}",
                    player.getName().getString(), e);
        }
    }
}
