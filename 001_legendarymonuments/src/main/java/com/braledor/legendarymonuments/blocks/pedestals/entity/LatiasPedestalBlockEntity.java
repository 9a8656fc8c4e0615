/*
 * Summons either Latias or Latios at level 50 from one pedestal, picking the species by which of
 * two configured treat items the player holds. handleSpecialAction resolves both items on every
 * call and turns away players already recorded by the inherited hasPlayerUsed check. On the server
 * it then clears the pedestal, records the player, rolls for shininess, plays the matching effect
 * and spawns through spawnPokemon. The message, the shared and species-specific advancement
 * triggers and the quest completion follow only after a successful spawn.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.config.PedestalConfig;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class LatiasPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One random source shared by every pedestal of this type, used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public LatiasPedestalBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LATIAS_PEDESTAL_BE, pos, blockState);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack heldItem) {
        // Both items are resolved on each interaction, so config changes apply to pedestals that
        // already exist.
        Item latiasItem = getRequiredItem(PedestalConfig.LATIAS_PEDESTAL_ITEM, ModItems.LATIAS_TREAT);
        Item latiosItem = getRequiredItem(PedestalConfig.LATIOS_PEDESTAL_ITEM, ModItems.LATIOS_TREAT);

        // Either treat is accepted. Any other item returns false before any state is touched.
        if (!heldItem.is(latiasItem) && !heldItem.is(latiosItem)) {
            return false;
        }

        // A repeat user gets a red action-bar notice, sent only from the server, and a false
        // result.
        if (this.hasPlayerUsed(player)) {
            if (this.level != null && !this.level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // The client only reports success, so clearing, recording and spawning run once, on the
        // server.
        if (this.level != null && this.level.isClientSide) {
            return true;
        }

        clearContent();

        if (this.level instanceof ServerLevel serverWorld) {
            try {
                markPlayerUsed(player);

                // If both config values resolve to the same item, this test matches and the
                // pedestal always summons Latias.
                boolean isLatias = heldItem.is(latiasItem);

                PokemonProperties props = new PokemonProperties();
                props.setSpecies(isLatias ? "latias" : "latios");
                props.setLevel(50);

                // nextDouble lies in [0, 1). With a chance of 0.05, a roll of 0.03 gives a shiny
                // and a roll of 0.07 does not. A chance of 0 never succeeds.
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    props.setShiny(true);
                }

                Pokemon pokemon = props.create();

                BlockPos spawnPos = this.worldPosition.above();

                // The effect follows the chosen species and is played on the block above the
                // pedestal, where the entity is also placed.
                if (isLatias) {
                    LegendaryEffects.spawnLatiasEffect(serverWorld, spawnPos);
                } else {
                    LegendaryEffects.spawnLatiosEffect(serverWorld, spawnPos);
                }

                PokemonEntity entity = spawnPokemon(serverWorld, pokemon, spawnPos);
                // A null entity means creation or placement failed, so no message, trigger or
                // quest completion follows.
                if (entity == null) {
                    return false;
                }

                // Shiny summons use gold text for either species. Ordinary summons are red for
                // Latias and blue for Latios.
                if (isShiny) {
                    if (isLatias) {
                        player.sendSystemMessage(
                                Component.literal("A beautiful red mirage appears! ")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                        .append(Component.literal("A SHINY Latias appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        );
                    } else {
                        player.sendSystemMessage(
                                Component.literal("A mysterious blue mirage appears! ")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                        .append(Component.literal("A SHINY Latios appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        );
                    }
                } else {
                    if (isLatias) {
                        player.sendSystemMessage(
                                Component.literal("A gentle red mist forms! ")
                                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                                        .append(Component.literal("Latias appears!")
                                                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                        );
                    } else {
                        player.sendSystemMessage(
                                Component.literal("A swirling blue mist forms! ")
                                        .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD)
                                        .append(Component.literal("Latios appears!")
                                                .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD))
                        );
                    }
                }

                // Each successful summon by a ServerPlayer fires the shared trigger, then exactly
                // one species trigger with its matching quest id.
                if(player instanceof ServerPlayer sp) {
                    ModTriggers.LATIAS_OR_LATIOS_SUMMONED.trigger(sp);

                    if (isLatias) {
                        ModTriggers.LATIAS_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "latias");
                    } else {
                        ModTriggers.LATIOS_SUMMONED.trigger(sp);
                        QuestCompletionTracker.complete(sp, "latios");
                    }
                }

                return true;

            } catch (Exception e) {
                // Any exception is printed to standard error and becomes a false result instead of
                // leaving the interaction.
                System.err.println("Error spawning Latias/Latios: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * The shortcut compares the config value with the default item's full registry key. A value
     * equal to the default's namespaced id returns the default without parsing. Other values are
     * parsed, and a bare name parses into the minecraft namespace. An unregistered id yields air
     * from the registry and a malformed one throws; both fall back to the default.
     */
    private Item getRequiredItem(String configItemName, Item defaultItem) {
        ResourceLocation defaultKey = BuiltInRegistries.ITEM.getKey(defaultItem);
        if (defaultKey != null && defaultKey.toString().equals(configItemName)) {
            return defaultItem;
        }

        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(configItemName));
            if (item != null && item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find item: " + configItemName + ", falling back to default");
        }

        return defaultItem;
    }

    /**
     * Creates the entity, runs the IV helper on it, and places it centred on the block with zero
     * yaw and pitch. For a pedestal at (0, 70, 5), the entity goes to (0.5, 71.0, 5.5). Any failed
     * step or caught Throwable returns null.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;

            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

            if (!CobblemonSpawnHelper.moveToAndSpawn(
                    world,
                    entity,
                    (double) pos.getX() + 0.5,
                    (double) pos.getY(),
                    (double) pos.getZ() + 0.5,
                    0.0f,
                    0.0f
            )) return null;

            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            return null;
        }
    }
}
