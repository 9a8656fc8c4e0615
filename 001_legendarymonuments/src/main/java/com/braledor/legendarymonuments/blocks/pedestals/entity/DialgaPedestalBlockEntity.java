/*
 * Pedestal that summons a level 70 Dialga when a player uses it with the RED_CHAIN item.
 * handleSpecialAction rejects other items and any player whom hasPlayerUsed refuses. On the client
 * it returns true with no side effects. On the server it clears the slot, marks the player, rolls
 * shininess against the configured chance, plays the effect and spawns the entity through
 * spawnPokemon. Only when the entity spawns does it send the message, fire the advancement trigger
 * and quest completion, and hand over a TIME_GLOBE item.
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
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DialgaPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One generator is shared by all Dialga pedestals and is used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public DialgaPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DIALGA_PEDESTAL_BE, pos, state);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        if (!stack.is(ModItems.RED_CHAIN)) {
            return false;
        }
        
        if (hasPlayerUsed(player)) {
            // Only the server sends the refusal message; on the client the method returns false
            // silently.
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(Component.literal("This pedestal has already been used by you.").withStyle(ChatFormatting.RED), true);
            }
            return false;
        }

        // Client-side: report success without doing any work
        if (level != null && level.isClientSide) {
            return true;
        }

        // The slot is cleared, and the player is marked first inside the try. A spawn that returns
        // null or throws therefore still counts as a use and leaves the pedestal empty.
        clearContent();

        // Server-side: perform spawn logic
        if (level instanceof ServerLevel serverLevel) {
            try {
                markPlayerUsed(player);
                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies("dialga");
                properties.setLevel(70);
                
                // nextDouble lies in [0, 1). A chance of 0.01 gives a shiny about once in a
                // hundred summons, 0 never does, and 1 or more always does.
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    properties.setShiny(true);
                }

                Pokemon pokemon = properties.create();
                // The spawn point is the block above the pedestal; spawnPokemon centres the entity
                // at x + 0.5 and z + 0.5.
                BlockPos spawnPos = worldPosition.above();
                
                // Spawn effect first
                LegendaryEffects.spawnDialgaEffect(serverLevel, spawnPos);
                
                // Spawn Pokemon
                PokemonEntity entity = spawnPokemon(serverLevel, pokemon, spawnPos);
                
                if (entity != null) {
                    if (isShiny) {
                        player.sendSystemMessage(Component.literal("Time fractures intensely! ").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                                .append(Component.literal("A SHINY Dialga appears!").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)));
                    } else {
                        player.sendSystemMessage(Component.literal("Time fractures! ").withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD)
                                .append(Component.literal("Dialga appears!").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)));
                    }
                    // Trigger advancement
                    if (player instanceof ServerPlayer sp) {
                        ModTriggers.DIALGA_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "dialga");
                    }
                    
                    // Give Time Globe
                    ItemStack reward = new ItemStack(ModItems.TIME_GLOBE);
                    // add returns false when the stack does not fit, and the reward is then
                    // dropped at the player.
                    if (!player.getInventory().add(reward)) {
                        player.drop(reward, false);
                    }
                    player.displayClientMessage(Component.literal("You've received a Time Globe!").withStyle(ChatFormatting.AQUA), true);
                    
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                System.err.println("Error spawning Dialga: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        
        return false;
    }

    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;

            // IVs are adjusted after the entity is built and before it enters the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            // A false result from moveToAndSpawn is treated like a failed build: the caller gets
            // null and reports failure without a reward.
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F)) return null;

            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            t.printStackTrace();
            return null;
        }
    }
}
