/*
 * Runs a one-time Giratina summon for each player at this pedestal. It is keyed to the Griseous
 * Orb from the mega_showdown namespace, not to a configurable item. handleSpecialAction checks the
 * held item and any prior use, records the use, rolls for shiny, plays the Giratina effect and
 * passes a level 70 Pokemon to spawnPokemon. After a successful spawn it announces the result,
 * fires the advancement and quest hooks, and hands over an Antimatter Globe. It finishes by
 * calling breakGlassAround to destroy black and red stained glass in a large cube around the
 * pedestal. Exceptions are logged and turned into false.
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block Entity for Giratina Pedestal
 */
@SuppressWarnings("ConstantConditions")
public class GiratinaPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * Shared across all Giratina pedestals and used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    // Mega Showdown Griseous Orb item
    private static final Item GRISEOUS_ORB = BuiltInRegistries.ITEM.get(
            ResourceLocation.fromNamespaceAndPath("mega_showdown", "griseous_orb")
    );

    public GiratinaPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GIRATINA_PEDESTAL_BE, pos, state);
    }

    /**
     * Breaks all black and red stained glass blocks within a radius
     */
    private void breakGlassAround(ServerLevel world, BlockPos center, int radius) {
        // The three loops cover an inclusive cube with sides of 2 * radius + 1 blocks. With the
        // radius of 50 used below, that is 101 cubed, or 1,030,301 positions, each read once.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos targetPos = center.offset(x, y, z);
                    var blockState = world.getBlockState(targetPos);
                    var block = blockState.getBlock();

                    // Check for black/red stained glass
                    if (block == Blocks.BLACK_STAINED_GLASS ||
                            block == Blocks.RED_STAINED_GLASS) {

                        // The false argument means the broken glass drops no items.
                        world.destroyBlock(targetPos, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Check if player is holding the required Mega Showdown item
        if (!stack.is(GRISEOUS_ORB)) {
            return false;
        }

        // Check if player has already used this pedestal
        if (hasPlayerUsed(player)) {
            // Both sides return false for a repeat user, but only the server sends the action-bar
            // notice.
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.").withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // Only process on server side
        if (level != null && level.isClientSide) return true;
        // The pedestal is emptied before the ServerLevel check and before the spawn, so it is
        // cleared even when a later step fails.
        clearContent();

        if (!(this.level instanceof ServerLevel serverLevel)) return false;

        // Recording the use is the first step inside the try, so a failed spawn or a later
        // exception still follows it.
        try {
            // Mark this player as having used the pedestal
            markPlayerUsed(player);

            // Create Pokemon properties - Giratina level 70
            PokemonProperties props = new PokemonProperties();
            props.setSpecies("giratina");
            props.setLevel(70);

            // Check for shiny roll
            boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
            // The draw lies in [0, 1). With a configured chance of 0.05, a draw of 0.02 sets shiny
            // and a draw of 0.7 does not.
            if (isShiny) {
                props.setShiny(true);
            }

            Pokemon poke = props.create();

            // Spawn effects
            BlockPos pos = worldPosition.above();
            // The effect plays before the spawn attempt, so it shows even when spawnPokemon
            // returns null.
            LegendaryEffects.spawnGiratinaEffect(serverLevel, pos);

            // Spawn Pokemon
            PokemonEntity spawned = spawnPokemon(serverLevel, poke, pos);
            // Returning here skips every message, trigger, reward and the glass breaking.
            if (spawned == null) {
                return false;
            }

            // Send messages
            if (isShiny) {
                player.sendSystemMessage(
                        Component.literal("Reality distorts violently! ")
                                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                                .append(Component.literal("A SHINY Giratina appears!")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                        Component.literal("Reality distorts! ")
                                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                                .append(Component.literal("Giratina appears!")
                                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                );
            }

            // Trigger advancements and quest
            if (player instanceof ServerPlayer sp) {
                // Advancement and quest hooks fire only for a ServerPlayer; the globe is given to
                // any player.
                ModTriggers.GIRATINA_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "giratina");
            }

            // Give Antimatter Globe
            ItemStack antimatterReward = new ItemStack(ModItems.ANTIMATTER_GLOBE);
            // add returns false when the globe cannot be stored, and in that case it is dropped at
            // the player instead.
            if (!player.getInventory().add(antimatterReward)) {
                player.drop(antimatterReward, false);
            }

            player.displayClientMessage(
                    Component.literal("You've received an Antimatter Globe!").withStyle(ChatFormatting.DARK_RED),
                    true
            );

            // Break glass around pedestal
            breakGlassAround(serverLevel, worldPosition, 50);

            // Success is reported only after the glass sweep. That sweep is centred on
            // worldPosition itself, not on the block above where Giratina spawned.
            return true;
        } catch (Exception e) {
            System.err.println("Error spawning Giratina: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the entity, lifts its IVs through PerfectIvHelper, and places it at the centre of
     * pos with zero yaw and pitch. For example, (3, 70, 8) becomes (3.5, 70, 8.5). Any Throwable
     * is printed and returned as null, which handleSpecialAction treats as a failed summon.
     */
    private com.cobblemon.mod.common.entity.pokemon.PokemonEntity spawnPokemon(net.minecraft.server.level.ServerLevel world,
                                                                               com.cobblemon.mod.common.pokemon.Pokemon pokemon,
                                                                               net.minecraft.core.BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;

            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f)) return null;

            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            return null;
        }
    }
}
