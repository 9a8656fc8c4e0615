/*
 * Awards one Essence of Friendship when a Pokémon's friendship reaches the server's configured
 * maximum. register subscribes handleFriendship through CobblemonEventBridge. Each event is then
 * checked against the cap, the owning ServerPlayer and a per-Pokémon reward record from
 * FriendshipEssenceData for that player's level. Only then is the item added to the inventory or
 * dropped.
 */
package com.braledor.legendarymonuments.events;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.FriendshipUpdatedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.FriendshipEssenceData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.CobblemonEventBridge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Awards one Essence of Friendship when a Pokémon's friendship reaches the configured maximum.
 */
public final class EssenceEventHandler {

    private EssenceEventHandler() {}

    public static void register() {
        // A failure here is only logged, so mod setup continues but no essence is ever awarded.
        try {
            CobblemonEventBridge.subscribeNormal(
                    CobblemonEvents.FRIENDSHIP_UPDATED,
                    raw -> handleFriendship((FriendshipUpdatedEvent) raw)
            );
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to register friendship essence handler", e);
        }
    }

    private static void handleFriendship(FriendshipUpdatedEvent event) {
        try {
            int maxFriendship = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
            // Updates below the cap stop here. Any update at or above it, including a repeat
            // update while already at max, goes on to the reward record, which blocks duplicates.
            if (event.getNewFriendship() < maxFriendship) {
                return;
            }

            Pokemon pokemon = event.getPokemon();
            ServerPlayer player = pokemon.getOwnerPlayer();
            // A null owner player means there is nobody to reward, for example a wild Pokémon.
            if (player == null) {
                return;
            }

            // Each Pokémon is rewarded at most once.
            if (!FriendshipEssenceData.get(player.serverLevel()).markRewarded(pokemon.getUuid())) {
                return;
            }

            ItemStack reward = new ItemStack(ModItems.ESSENCE_OF_FRIENDSHIP);
            // When the inventory can't take the stack, the item is dropped at the player's
            // position instead, so the reward is never silently lost.
            if (!player.getInventory().add(reward)) {
                player.drop(reward, false);
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to award an Essence of Friendship", e);
        }
    }
}
