/*
 * Turns a pedestal into a Palkia summoning altar that each player can use once, keyed to the Red
 * Chain. handleSpecialAction checks the item and the player's previous use, then on the server
 * clears the pedestal and marks the player. It then creates a level 70 Palkia with a configurable
 * shiny roll, plays the Palkia effect and spawns it one block up. The announcement, advancement
 * and quest credit, and the Space Globe reward follow only when spawnPokemon returns an entity.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class PalkiaPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * Shared by every Palkia pedestal; consulted once per summon for shininess.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public PalkiaPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PALKIA_PEDESTAL_BE, pos, state);
    }

    /**
     * Returns true on the client as soon as the Red Chain is offered by a player who has not used
     * this pedestal. On the server it returns true only after Palkia is placed. Every other path
     * returns false.
     */
    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Check if the item is the Red Chain
        if (!stack.is(ModItems.RED_CHAIN)) {
            return false;
        }

        // Check if player has already used this pedestal
        if (hasPlayerUsed(player)) {
            // The already-used message comes from the server only; the client returns false
            // without it.
            if (this.level != null && !this.level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // From here on only the server runs: clearing, spawning and rewards.
        if (this.level != null && this.level.isClientSide) {
            return true; // Return true on client too
        }

        // Clear the item content
        this.clearContent();

        // Spawn Palkia
        if (this.level instanceof ServerLevel serverLevel) {
            // The player is marked before the spawn, so a failed spawn still consumes this
            // player's single use, and the offering is already cleared.
            try {
                // Mark this player as used this pedestal
                markPlayerUsed(player);

                // Create the Pokemon, possibly shiny
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("palkia");
                props.setLevel(70);

                // Shiny chance comes from config
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    props.setShiny(true);
                }

                Pokemon newPokemon = props.create();

                // Spawn the Pokemon above the pedestal with particles
                BlockPos spawnPos = this.worldPosition.above();
                // Runs before spawning, so the effect appears whether or not the spawn succeeds.
                LegendaryEffects.spawnPalkiaEffect(serverLevel, spawnPos);

                // A pedestal at (-4, 60, 8) spawns Palkia at (-3.5, 61, 8.5): one block up,
                // centred on X and Z.
                var spawnedPokemon = spawnPokemon(serverLevel, newPokemon, spawnPos);

                // Only give reward if Pokemon was successfully spawned
                if (spawnedPokemon != null) {
                    // Send different message based on shiny status
                    if (isShiny) {
                        player.sendSystemMessage(
                                Component.literal("Distorted space ripples intensely! ")
                                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                                        .append(Component.literal("A SHINY Palkia appears!")
                                                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD))
                        );
                    } else {
                        player.sendSystemMessage(
                                Component.literal("Distorted space ripples! ")
                                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                                        .append(Component.literal("Palkia appears!")
                                                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD))
                        );
                    }

                    // Trigger Legendary Monuments advancements
                    if (player instanceof ServerPlayer sp) {
                        // Credit requires a ServerPlayer and is given before the Space Globe.
                        ModTriggers.PALKIA_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "palkia");
                    }

                    // Give the player a Space Globe
                    ItemStack spaceGlobe = new ItemStack(ModItems.SPACE_GLOBE);
                    // A Space Globe the inventory does not take is dropped instead.
                    if (!player.getInventory().add(spaceGlobe)) {
                        player.drop(spaceGlobe, false);
                    }

                    player.displayClientMessage(
                            Component.literal("You've received a Space Globe!")
                                    .withStyle(ChatFormatting.LIGHT_PURPLE),
                            true
                    );

                    return true;
                }
            } catch (Exception e) {
                // Logged only; the method returns false, with the use already recorded and the
                // contents cleared.
                System.err.println("Error spawning Palkia: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Creates the entity, runs PerfectIvHelper on it, and places it centred on the block at base
     * height with zero rotation. It returns null if creation gives null, if placement fails, or if
     * anything is thrown.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pedestalPos) {
        try {
            var entity = com.braledor.legendarymonuments.util.CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;
            com.braledor.legendarymonuments.util.PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!com.braledor.legendarymonuments.util.CobblemonSpawnHelper.moveToAndSpawn(
                world, entity,
                pedestalPos.getX() + 0.5, pedestalPos.getY(), pedestalPos.getZ() + 0.5,
                0f, 0f
            )) return null;
            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            return null;
        }
    }
}
