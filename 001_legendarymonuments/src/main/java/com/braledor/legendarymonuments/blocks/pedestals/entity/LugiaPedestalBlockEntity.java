/*
 * Turns a pedestal into a Lugia summoning altar that each player can use once. When a player
 * offers the configured item, the server clears the pedestal's contents and records the player. It
 * then builds a level 60 Lugia with a shiny roll from config, plays an effect above the pedestal
 * and places the entity there. The announcement, a Lugia Key, the advancement trigger and the
 * quest completion follow only if placement succeeds. handleSpecialAction drives the flow,
 * getRequiredItem resolves the offering, and spawnPokemon reduces every spawn failure to null.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LugiaPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One random source shared by every Lugia pedestal; it is used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public LugiaPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LUGIA_PEDESTAL_BE, pos, state);
    }

    /**
     * Returns true when the interaction is consumed. On the client that happens once the item
     * matches and this player has not used the pedestal. On the server it happens only after Lugia
     * is placed. A wrong item, a repeat use, a failed spawn or a caught exception all return
     * false.
     */
    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Get the required item from config
        Item requiredItem = getRequiredItem();

        if (!stack.is(requiredItem)) {
            return false;
        }

        // Check if player has already used this pedestal
        if (hasPlayerUsed(player)) {
            // The refusal text is sent only from the server side; the client takes the same false
            // return silently.
            if (this.level != null && !this.level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // The client stops here, so clearing, spawning and rewards happen only on the server.
        if (this.level != null && this.level.isClientSide) {
            return true; // Return true on client too
        }

        // Clear the item content
        this.clearContent();

        // Spawn Lugia
        if (this.level instanceof ServerLevel serverLevel) {
            // The player is recorded before anything is created. A null spawn or an exception
            // further down therefore still counts as this player's one use, and the pedestal
            // contents are already cleared by this point.
            try {
                // Mark this player as used this pedestal
                markPlayerUsed(player);

                // Create the Pokemon, possibly shiny
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("lugia");
                props.setLevel(60);

                // Shiny chance comes from config
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    props.setShiny(true);
                }

                Pokemon newPokemon = props.create();

                // Spawn the Pokemon above the pedestal with particles
                BlockPos spawnPos = this.worldPosition.above();
                // The effect plays before the spawn attempt, so it is shown even when spawnPokemon
                // returns null.
                LegendaryEffects.spawnLugiaEffect(serverLevel, spawnPos);

                // Example: a pedestal at (10, 64, -3) gives spawnPos (10, 65, -3), and
                // spawnPokemon centres the entity at (10.5, 65, -2.5).
                PokemonEntity spawnedPokemon = spawnPokemon(serverLevel, newPokemon, spawnPos);

                // Only give key if Pokemon was successfully spawned
                if (spawnedPokemon != null) {
                    // Send different message based on shiny status
                    if (isShiny) {
                        player.sendSystemMessage(
                                Component.literal("A mighty wind whips around you! ")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                        .append(Component.literal("A SHINY Lugia appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        );
                    } else {
                        player.sendSystemMessage(
                                Component.literal("A strong wind surrounds you! ")
                                        .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD)
                                        .append(Component.literal("Lugia appears!")
                                                .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD))
                        );
                    }

                    // Give the player a Lugia Key (if inventory full, drop at feet)
                    ItemStack lugiaKey = new ItemStack(ModItems.LUGIA_KEY);
                    // The key is created and handed over only on this success path, after the chat
                    // announcement.
                    com.braledor.legendarymonuments.util.PlayerRewardHelper.giveItemOrDrop(player, lugiaKey);

                    player.displayClientMessage(
                            Component.literal("You received a Lugia Key!")
                                    .withStyle(ChatFormatting.AQUA),
                            true
                    );

                    // Trigger Legendary Monuments advancements
                    if (player instanceof ServerPlayer sp) {
                        // Advancement and quest credit need a ServerPlayer; any other Player still
                        // receives the key and messages.
                        ModTriggers.LUGIA_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "lugia");
                    }

                    return true;
                }
            } catch (Exception e) {
                // The error is only logged. Control falls through to return false, with the player
                // already marked and the contents cleared.
                System.err.println("Error spawning Lugia: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Reads the config string on every call instead of caching it. The bare name vortex_stone maps
     * straight to the mod item. Any other name is parsed as a registry id, and a name without a
     * namespace falls under minecraft. An unknown id, for which the item registry returns air, or
     * an id that fails to parse falls back to the Vortex Stone.
     */
    private net.minecraft.world.item.Item getRequiredItem() {
        String itemName = com.braledor.legendarymonuments.config.PedestalConfig.LUGIA_PEDESTAL_ITEM;

        // Handle mod items
        if ("vortex_stone".equals(itemName)) {
            return ModItems.VORTEX_STONE;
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
        return ModItems.VORTEX_STONE;
    }

    /**
     * Creates the entity from the prepared Pokemon and runs it through PerfectIvHelper. It then
     * places the entity at the horizontal centre of the given block, at that block's base height,
     * with zero yaw and pitch. It returns null if creation gives null, if placement reports false,
     * or if anything at all is thrown, since Throwable is caught.
     */
    private com.cobblemon.mod.common.entity.pokemon.PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pedestalPos) {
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
