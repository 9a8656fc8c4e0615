/*
 * Lets a client ask the server to heal the player's Pokémon party. handleOnServer checks three
 * things in order: the arcPhone healingUpgrade flag is on, the player's cooldown tracked in
 * HealCooldowns has passed, and the player is not in battle. It then records the use time and
 * heals the party through a reflective call. Each failed check sends an action-bar message and
 * returns without healing.
 */
package com.braledor.legendarymonuments.network;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.HealCooldowns;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record HealPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<HealPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "heal"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HealPayload> STREAM_CODEC =
            StreamCodec.unit(new HealPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Hook that performs the client->server send; null until wired. */
    public static Consumer<HealPayload> CLIENT_SENDER = null;

    public static void sendToServer() {
        if (CLIENT_SENDER == null) {
            LegendaryMonuments.LOGGER.error("HealPayload.CLIENT_SENDER not wired");
            return;
        }
        CLIENT_SENDER.accept(new HealPayload());
    }

    public static void handleOnServer(HealPayload payload, ServerPlayer player) {
        try {
            var config = GameplayConfig.get().arcPhone;
            if (!config.healingUpgrade) {
                player.displayClientMessage(
                        Component.literal("The Arc Phone healing upgrade is disabled by the server."),
                        true);
                return;
            }

            // healingCD is treated as seconds, and both it and the stored last-use value are
            // compared against whole seconds since the epoch.
            int cooldownSeconds = config.healingCD;
            long nowSeconds = System.currentTimeMillis() / 1000L;
            long last = HealCooldowns.getInstance().getLastHealUse(player.getUUID());
            // Example: with healingCD = 300, a last use at 1000 and now = 1120, elapsed is 120,
            // which is below 300, so the message shows 180 seconds remaining.
            long elapsed = nowSeconds - last;
            if (elapsed < cooldownSeconds) {
                int remaining = (int) (cooldownSeconds - elapsed);
                player.displayClientMessage(
                        Component.literal(remaining + " seconds left until you can heal your Pokémon again")
                                .setStyle(Style.EMPTY.withColor(0xFD0100)),
                        true);
                return;
            }

            // The battle check comes after the cooldown check, so a player who is both in battle
            // and on cooldown sees the cooldown message.
            if (com.cobblemon.mod.common.util.PlayerExtensionsKt.isInBattle(player)) {
                player.displayClientMessage(
                        Component.literal("You cannot heal your Pokémon while in battle!")
                                .setStyle(Style.EMPTY.withColor(0xFD0100)),
                        true);
                return;
            }

            // The use time is stored before the heal runs. If the reflective call below throws,
            // the attempt still starts a full cooldown.
            HealCooldowns.getInstance().setLastHealUse(player.getUUID(), nowSeconds);

            // Party heal is invoked reflectively
            Object party = com.cobblemon.mod.common.util.PlayerExtensionsKt.party(player);
            // getMethod only finds a public, no-argument method named heal on the party's runtime
            // class; if it is absent, an exception lands in the catch below.
            java.lang.reflect.Method healMethod = party.getClass().getMethod("heal");
            healMethod.invoke(party);

            player.displayClientMessage(
                    Component.literal("Your Pokémon have been healed!")
                            .setStyle(Style.EMPTY.withColor(0x00FF00)),
                    true);
            LegendaryMonuments.LOGGER.info("Healed party for {} via Arc Phone", player.getName().getString());
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to heal Pokémon for {}",
                    player.getName().getString(), e);
            player.displayClientMessage(
                    Component.literal("Failed to heal your Pokémon. Please try again.")
                            .setStyle(Style.EMPTY.withColor(0xFD0100)),
                    true);
        }
    }
}
