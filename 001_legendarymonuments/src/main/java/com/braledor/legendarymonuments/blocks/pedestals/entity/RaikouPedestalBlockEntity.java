/*
 * Turns a pedestal into a Raikou summoning altar that each player can use once, with the offering
 * item taken from config. On the server, handleSpecialAction clears the pedestal, records the
 * player, rolls shininess, builds a level 40 Raikou, plays its effect and spawns it above the
 * pedestal. A successful spawn brings an announcement, two advancement triggers, quest completion
 * and a Yellow Feather. getRequiredItem turns the config string into an item, and spawnPokemon
 * collapses every creation or placement failure into null.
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

public class RaikouPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One random source for all Raikou pedestals, used only to decide shininess.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public RaikouPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RAIKOU_PEDESTAL_BE, pos, state);
    }

    /**
     * Returns true on the client once the configured item is offered by a player who has not used
     * this pedestal. On the server it returns true only after Raikou is placed. A wrong item, a
     * repeat use, a failed spawn or an exception returns false.
     */
    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Get the required item from config
        net.minecraft.world.item.Item requiredItem = getRequiredItem();

        if (!stack.is(requiredItem)) {
            return false;
        }

        // Check if player has already used this pedestal
        if (hasPlayerUsed(player)) {
            // The refusal is sent from the server only; the client just returns false.
            if (this.level != null && !this.level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // The client stops here, so the work below runs once, on the server.
        if (this.level != null && this.level.isClientSide) {
            return true; // Return true on client too
        }

        // Clear the item content
        this.clearContent();

        // Spawn Raikou
        if (this.level instanceof ServerLevel serverLevel) {
            // Marking precedes creation, so even a spawn that returns null or throws counts as
            // this player's use. The offering is already cleared at this point.
            try {
                // Mark this player as used this pedestal
                markPlayerUsed(player);

                // Create the Pokemon, possibly shiny
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("raikou");
                props.setLevel(40);

                // Shiny chance comes from config
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    props.setShiny(true);
                }

                Pokemon newPokemon = props.create();

                // Spawn the Pokemon above the pedestal with particles
                BlockPos spawnPos = this.worldPosition.above();
                // The effect fires before spawning, so it is visible even when the spawn fails.
                LegendaryEffects.spawnRaikouEffect(serverLevel, spawnPos);

                // A pedestal at (2, 40, 2) puts Raikou at (2.5, 41, 2.5): one block up and
                // centred.
                var spawnedPokemon = spawnPokemon(serverLevel, newPokemon, spawnPos);

                // Only give reward if Pokemon was successfully spawned
                if (spawnedPokemon != null) {
                    // Send different message based on shiny status
                    if (isShiny) {
                        player.sendSystemMessage(
                                Component.literal("Lightning strikes intensely! ")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                        .append(Component.literal("A SHINY Raikou appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        );
                    } else {
                        player.sendSystemMessage(
                                Component.literal("Lightning strikes! ")
                                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                                        .append(Component.literal("Raikou appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        );
                    }

                    // Trigger Legendary Monuments advancements (legendary beast also counts for Raikou)
                    if (player instanceof ServerPlayer sp) {
                        // Every successful Raikou summon fires both the general beast trigger and
                        // the Raikou trigger. Only a ServerPlayer receives this credit.
                        ModTriggers.LEGENDARY_BEAST_SUMMONED.trigger(sp);
                        ModTriggers.RAIKOU_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "raikou");
                    }

                    // Give the player a Yellow Feather (if inventory full, drop at feet)
                    ItemStack yellowFeather = new ItemStack(ModItems.YELLOW_FEATHER);
                    // The feather is given only on the success path; the helper drops it at the
                    // player's feet when the inventory is full.
                    com.braledor.legendarymonuments.util.PlayerRewardHelper.giveItemOrDrop(player, yellowFeather);

                    player.displayClientMessage(
                            Component.literal("You received a Yellow Feather!")
                                    .withStyle(ChatFormatting.YELLOW),
                            true
                    );

                    return true;
                }
            } catch (Exception e) {
                // The error is logged and the method returns false after the player was marked and
                // the pedestal emptied.
                System.err.println("Error spawning Raikou: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Re-reads the config on each call. The bare name raikou_treat returns the mod item directly.
     * Other names are parsed as registry ids, and a name without a namespace falls under
     * minecraft. An unknown id, which resolves to air, or an unparsable one falls back to the
     * Raikou Treat.
     */
    private net.minecraft.world.item.Item getRequiredItem() {
        String itemName = com.braledor.legendarymonuments.config.PedestalConfig.RAIKOU_PEDESTAL_ITEM;

        // Handle mod items
        if ("raikou_treat".equals(itemName)) {
            return ModItems.RAIKOU_TREAT;
        }

        // Otherwise look up from registry
        try {
            net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(
                    net.minecraft.resources.ResourceLocation.parse(itemName)
            );
            if (item != null && item != net.minecraft.world.item.Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find item: " + itemName + ", falling back to default");
        }

        // Fallback
        return ModItems.RAIKOU_TREAT;
    }

    /**
     * Creates the entity, passes it through PerfectIvHelper, then places it centred on the block
     * at base height with zero yaw and pitch. A null entity, a false from placement, or any
     * Throwable yields null.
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
