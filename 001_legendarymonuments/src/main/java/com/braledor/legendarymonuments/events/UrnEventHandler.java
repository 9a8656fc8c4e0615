/*
 * Advances urn items when wild Pokémon faint near players. register subscribes to Cobblemon's
 * faint event, and only ownerless Pokémon are handled. Every server player within 32 blocks of the
 * fainted entity gets a night-time dream string roll, then one matching urn in their inventory
 * gains one point of progress. A static map from player UUID to the urn stack last advanced sends
 * repeat defeats to that same stack while it is still in the inventory, incomplete and
 * type-matching. Otherwise the inventory is scanned again.
 */
package com.braledor.legendarymonuments.events;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.component.UrnProgressComponent;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.UrnItem;
import com.braledor.legendarymonuments.util.CobblemonEventBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UrnEventHandler {

    /**
     * Stores the stack object itself, and validity is checked by reference identity, so an equal
     * copy in the inventory does not count as the tracked urn.
     */
    private static final Map<UUID, ItemStack> activeUrnTracking = new HashMap<>();

    public static void register() {
        try {
            // Registration errors are only logged, so mod setup continues without urn tracking.
            CobblemonEventBridge.subscribeNormal(
                    CobblemonEvents.POKEMON_FAINTED,
                    event -> handleEvent((PokemonFaintedEvent) event)
            );
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to register UrnEventHandler", e);
        }
    }

    private static void handleEvent(PokemonFaintedEvent event) {
        try {
            Pokemon faintedPokemon = event.getPokemon();

            // Only process if it's a wild Pokémon (no owner)
            if (faintedPokemon.getOwnerUUID() == null) {
                processWildPokemonDefeat(faintedPokemon);
            }

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error processing Pokémon fainted event", e);
        }
    }

    private static void processWildPokemonDefeat(Pokemon defeatedPokemon) {
        try {
            // Get the Pokémon entity from the Pokémon object
            Entity pokemonEntity = defeatedPokemon.getEntity();
            // Without a spawned entity there is no position to measure from, so nobody is
            // credited.
            if (pokemonEntity == null) return;

            Level level = pokemonEntity.level();
            if (level == null) return;

            // Only players in the same level as the fainted Pokémon are considered, and only
            // ServerPlayer instances are processed.
            for (Player rawPlayer : level.players()) {
                if (!(rawPlayer instanceof ServerPlayer player)) continue;
                double dx = player.getX() - pokemonEntity.getX();
                double dy = player.getY() - pokemonEntity.getY();
                double dz = player.getZ() - pokemonEntity.getZ();
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (distance > 32.0) continue;

                // Each player in range is credited, so one defeat can advance urns for several
                // players.
                processDefeat(player, defeatedPokemon);
            }

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Could not process wild pokemon defeat location-based", e);
        }
    }

    private static void processDefeat(ServerPlayer player, Pokemon defeatedPokemon) {
        // The dream string roll happens for each credited player, before the urn logic and whether
        // or not any urn matches.
        tryDropDreamString(player);
        UUID playerId = player.getUUID();
        boolean hasProcessedUrn = false;

        // First try to process with active urn if it exists
        if (activeUrnTracking.containsKey(playerId)) {
            // The tracked stack is kept only if it passes isValidUrnForTracking. If it fails, the
            // entry is removed and the inventory scan below picks a fresh urn.
            ItemStack trackedStack = activeUrnTracking.get(playerId);
            if (isValidUrnForTracking(trackedStack, player, defeatedPokemon)) {
                updateUrnProgress(player, trackedStack, defeatedPokemon);
                hasProcessedUrn = true;
            } else {
                activeUrnTracking.remove(playerId);
            }
        }

        // If no active urn processed, look for new urns
        if (!hasProcessedUrn) {
            // Scans slots from index 0 upward. The first incomplete urn whose type matches is
            // tracked and advanced, and the break ensures at most one urn gains progress per
            // defeat.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.getItem() instanceof UrnItem urnItem) {
                    if (!isUrnComplete(stack) && isMatchingType(defeatedPokemon, urnItem.getPokemonType())) {
                        // The new stack replaces any earlier entry, so later defeats go to it
                        // first.
                        activeUrnTracking.put(playerId, stack);
                        updateUrnProgress(player, stack, defeatedPokemon);
                        break;
                    }
                }
            }
        }
    }

    private static void tryDropDreamString(ServerPlayer player) {
        // Rolls happen only while the level reports night.
        if (!player.level().isNight()) return;
        // The config value is a percentage. For example, 5 becomes 0.05 and succeeds when
        // nextFloat falls below it, about 5% of the time. 0 never drops and 100 always does.
        float chance = (float) (GameplayConfig.get().collections.dreamStringDropRate / 100.0);
        if (player.getRandom().nextFloat() >= chance) return;

        ItemStack reward = new ItemStack(ModItems.DREAM_STRING);
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
        // The true flag shows the notice on the action bar rather than in chat.
        player.displayClientMessage(
                Component.translatable("item.legendarymonuments.dream_string.drop")
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                true
        );
    }

    private static boolean isValidUrnForTracking(ItemStack stack, Player player, Pokemon defeatedPokemon) {
        if (stack.getItem() instanceof UrnItem urnItem) {
            if (isUrnComplete(stack)) return false;

            // Check if urn is in player's inventory
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                // Compares by reference, so the exact tracked object must still sit in some slot.
                // Only then does the type check decide.
                if (player.getInventory().getItem(i) == stack) {
                    return isMatchingType(defeatedPokemon, urnItem.getPokemonType());
                }
            }
        }
        return false;
    }

    private static boolean isMatchingType(Pokemon pokemon, String requiredType) {
        for (ElementalType type : pokemon.getTypes()) {
            // The match is case-insensitive and succeeds on any of the Pokémon's types, so a
            // dual-type Pokémon can advance an urn of either type.
            if (type.getName().equalsIgnoreCase(requiredType)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUrnComplete(ItemStack stack) {
        if (stack.getItem() instanceof UrnItem urnItem) {
            // An urn with no progress component yet counts as progress 0.
            UrnProgressComponent progress = stack.getOrDefault(
                    ModDataComponentTypes.URN_PROGRESS_COMPONENT,
                    new UrnProgressComponent(0)
            );
            return progress.isComplete(urnItem.getRequiredProgress());
        }
        return false;
    }

    private static void updateUrnProgress(ServerPlayer player, ItemStack stack, Pokemon defeatedPokemon) {
        if (stack.getItem() instanceof UrnItem urnItem) {
            // Get current progress
            UrnProgressComponent currentProgress = stack.getOrDefault(
                    ModDataComponentTypes.URN_PROGRESS_COMPONENT,
                    new UrnProgressComponent(0)
            );

            // Create NEW component with incremented value
            UrnProgressComponent newProgress = currentProgress.withIncrementedProgress();
            // Storing the new component on the stack is what records the increment, because the
            // old component value is left as it was.
            stack.set(ModDataComponentTypes.URN_PROGRESS_COMPONENT, newProgress);

            // For example, with a requirement of 10, progress 9 becomes 10 here. That shows
            // "10/10" on the action bar and triggers the completion message below.
            int progress = newProgress.progress();
            int requiredProgress = urnItem.getRequiredProgress();

            // Get the proper type formatting
            ChatFormatting typeColor = UrnItem.getTypeFormatting(urnItem.getPokemonType());

            // Show progress on the action bar
            player.displayClientMessage(
                    Component.translatable(
                            "item.legendarymonuments.urn.update",
                            defeatedPokemon.getSpecies().getName(),
                            progress,
                            requiredProgress
                    ).withStyle(typeColor),
                    true // This sends it to action bar
            );

            // Check if urn is now complete
            if (newProgress.isComplete(requiredProgress)) {
                // A completed urn fails isUrnComplete checks afterwards, so it is dropped from
                // tracking and skipped by scans. The completion message is therefore sent once per
                // urn.
                player.sendSystemMessage(
                        Component.translatable("item.legendarymonuments.urn.complete")
                                .withStyle(net.minecraft.ChatFormatting.GREEN)
                );
            }
        }
    }
}
