/*
 * Summons a level-40 Suicune from a single pedestal when a player offers the configured item. Each
 * player may use it once. The required item is resolved from PedestalConfig on every interaction.
 * The client only reports the interaction as handled. The server clears the pedestal, marks the
 * player and rolls shininess. It then spawns the Pokemon directly above the pedestal with an
 * effect, announces it, fires advancements and quest completion, and finally hands over a Blue
 * Feather.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class SuicunePedestalBlockEntity extends BasePedestalBlockEntity {

    /**
     * Shared by all Suicune pedestals and used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public SuicunePedestalBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SUICUNE_PEDESTAL_BE, pos, blockState);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Check if player has the required item
        Item requiredItem = getRequiredItem();
        // The item is resolved on each call, so a changed config value applies to existing
        // pedestals right away.
        if (!stack.is(requiredItem)) {
            return false;
        }

        // Check if player has already used this pedestal
        if (hasPlayerUsed(player)) {
            // The refusal message is sent only from the server, so it appears once even though
            // both sides return false.
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(Component.literal("This pedestal has already been used by you.")
                        .withStyle(ChatFormatting.RED), true);
            }
            return false;
        }

        // Check if we're on the client side
        if (level != null && level.isClientSide) {
            // The client reports success without acting; the real work needs a ServerLevel.
            return true;
        }

        // Clear the pedestal
        clearContent();

        // Spawn Suicune on server side
        if (level instanceof net.minecraft.server.level.ServerLevel worldServer) {
            // By this point the pedestal content has already been cleared, and the player is
            // marked inside this try before spawning. A failed spawn still uses up this player's
            // turn.
            try {
                // Mark this player as having used this pedestal
                markPlayerUsed(player);

                // Spawn Suicune
                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies("suicune");
                properties.setLevel(40);

                // Apply regular shiny chance if roll succeeded
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                // Same roll as the steed pedestal: a value in [0, 1) below the configured chance
                // makes it shiny.
                if (isShiny) properties.setShiny(true);

                var pokemon = properties.create();

                // Get spawn position
                BlockPos spawnPos = worldPosition.above();

                // Spawn visual effect
                com.braledor.legendarymonuments.util.LegendaryEffects.spawnSuicuneEffect(worldServer, spawnPos);

                // The Pokemon spawns in the same block as the effect, one above the pedestal, with
                // no check for open space.
                PokemonEntity pokemonEntity = spawnPokemon(worldServer, pokemon, spawnPos);
                // Returning here skips the announcement, triggers and Blue Feather.
                if (pokemonEntity == null) {
                    // Spawn failed
                    return false;
                }

                // Announcement
                if (isShiny) {
                    player.sendSystemMessage(Component.literal("The waters surge intensely! ")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .append(Component.literal("A SHINY Suicune appears!")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                } else {
                    player.sendSystemMessage(Component.literal("The waters surge! ")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                            .append(Component.literal("Suicune appears!")
                                    .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD)));
                }

                // Trigger advancements
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                    // Both the general beast trigger and the Suicune trigger fire, followed by
                    // quest credit under the id "suicune".
                    ModTriggers.LEGENDARY_BEAST_SUMMONED.trigger(serverPlayer);
                    ModTriggers.SUICUNE_SUMMONED.trigger(serverPlayer);
                    com.braledor.legendarymonuments.quests.QuestCompletionTracker.complete(serverPlayer, "suicune");
                }

                // Give the player a Blue Feather
                ItemStack blueFeather = new ItemStack(ModItems.BLUE_FEATHER);
                // The feather is given last, so it only arrives once the spawn succeeded and the
                // triggers ran.
                com.braledor.legendarymonuments.util.PlayerRewardHelper.giveItemOrDrop(player, blueFeather);
                player.displayClientMessage(Component.literal("You received a Blue Feather!").withStyle(ChatFormatting.BLUE), true);

                return true;

            } catch (Exception e) {
                // Exceptions from building or announcing are logged and reported as false.
                System.err.println("Error spawning Suicune: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    private Item getRequiredItem() {
        // The bare name "suicune_treat" is matched first because parse would put it in the
        // "minecraft" namespace. Any other value is looked up as a namespaced id. An unregistered
        // id returns AIR and a malformed one throws; both fall back to SUICUNE_TREAT.
        String itemName = PedestalConfig.SUICUNE_PEDESTAL_ITEM;

        // Try to resolve the configured item first
        if ("suicune_treat".equals(itemName)) {
            return ModItems.SUICUNE_TREAT;
        }

        // Try to find custom item in registry
        try {
            ResourceLocation itemLocation = ResourceLocation.parse(itemName);
            Item customItem = BuiltInRegistries.ITEM.get(itemLocation);
            if (customItem != null && customItem != Items.AIR) {
                return customItem;
            }
        } catch (Exception e) {
            // Fallback to default item if parsing fails
            System.err.println("Could not find item: " + itemName + ", falling back to default");
        }

        // Fallback to default if custom item not found
        return ModItems.SUICUNE_TREAT;
    }

    /**
     * Creates the entity, applies the IV floor, then places it at the block centre with zero
     * rotation. A null at either step, or any Throwable, returns null to the caller.
     */
    private PokemonEntity spawnPokemon(net.minecraft.server.level.ServerLevel world, com.cobblemon.mod.common.pokemon.Pokemon pokemon, net.minecraft.core.BlockPos pos) {
        try {
            PokemonEntity entity = com.braledor.legendarymonuments.util.CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;
            com.braledor.legendarymonuments.util.PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!com.braledor.legendarymonuments.util.CobblemonSpawnHelper.moveToAndSpawn(world, entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0F, 0F)) return null;
            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            return null;
        }
    }


}
