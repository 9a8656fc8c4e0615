/*
 * Summons a level-60 Ho-Oh above the pedestal when a player uses it while holding the configured
 * item. handleSpecialAction first checks the held item against getRequiredItem, then turns away
 * players that the inherited hasPlayerUsed check already records. After that, only the server side
 * clears the pedestal, records the player, rolls for shininess, plays the effect and spawns the
 * entity through spawnPokemon. Chat messages, the advancement trigger and quest completion follow
 * only once spawnPokemon returns an entity.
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

public class HoOhPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One random source shared by every Ho-Oh pedestal, used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public HoOhPedestalBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.HO_OH_PEDESTAL_BE, pos, blockState);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack heldItem) {
        Item requiredItem = this.getRequiredItem();

        // The item is resolved again on each interaction, so a changed config value applies to
        // pedestals that already exist. A wrong item returns false before any state is touched.
        if (!heldItem.is(requiredItem)) {
            return false;
        }

        // A repeat user gets a red action-bar notice and a false result. The notice is sent only
        // from the server side.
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

        // The client only reports success, so clearing, recording and spawning happen once, on the
        // server.
        if (this.level != null && this.level.isClientSide) {
            return true;
        }

        clearContent();

        if (this.level instanceof ServerLevel serverWorld) {
            try {
                markPlayerUsed(player);

                PokemonProperties props = new PokemonProperties();
                props.setSpecies("hooh");
                props.setLevel(60);

                // nextDouble lies in [0, 1). With a chance of 0.01, a roll of 0.004 gives a shiny
                // and a roll of 0.5 does not. A chance of 0 never succeeds and a chance of 1 or
                // more always does.
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) {
                    props.setShiny(true);
                }

                Pokemon pokemon = props.create();

                // The Pokémon and the effect both use the block directly above the pedestal.
                BlockPos spawnPos = this.worldPosition.above();

                LegendaryEffects.spawnHoOhEffect(serverWorld, spawnPos);

                PokemonEntity entity = spawnPokemon(serverWorld, pokemon, spawnPos);
                // A null entity means spawnPokemon could not create or place it, so no message,
                // trigger or quest completion is given.
                if (entity == null) {
                    return false;
                }

                if (isShiny) {
                    player.sendSystemMessage(
                            Component.literal("The rainbow shines with brilliant colors! ")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                    .append(Component.literal("A SHINY Ho-Oh appears!")
                                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                    );
                } else {
                    player.sendSystemMessage(
                            Component.literal("A rainbow forms in the sky! ")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                    .append(Component.literal("Ho-Oh appears!")
                                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                    );
                }

                // The true flag puts this line in the action bar rather than in chat.
                player.displayClientMessage(
                        Component.literal("Ho-Oh is holding Sacred Ash!").withStyle(ChatFormatting.GOLD),
                        true
                );

                // Advancement and quest tracking need a ServerPlayer. Any other Player gets only
                // the spawn and the messages.
                if(player instanceof  ServerPlayer sp) {
                    ModTriggers.HO_OH_SUMMONED.trigger(sp);
                    QuestCompletionTracker.complete(sp, "ho_oh");
                }

                return true;

            } catch (Exception e) {
                // Any exception from building or spawning is printed to standard error and turned
                // into a false result, so it does not propagate out of the interaction.
                System.err.println("Error spawning Ho-Oh: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * The bare value "rainbow_feather" is matched before parsing, because without a namespace it
     * would parse as minecraft:rainbow_feather. Any other value is parsed as a resource location.
     * An unregistered id comes back from the item registry as air and a malformed one throws; both
     * end in the rainbow feather fallback.
     */
    private Item getRequiredItem() {
        String itemName = PedestalConfig.HOOH_PEDESTAL_ITEM;

        if ("rainbow_feather".equals(itemName)) {
            return ModItems.RAINBOW_FEATHER;
        }

        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != null && item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find item: " + itemName + ", falling back to default");
        }

        return ModItems.RAINBOW_FEATHER;
    }

    /**
     * Creates the entity with CobblemonSpawnHelper and runs the IV helper on it before placement.
     * It then places the entity centred on the block with zero yaw and pitch. For a pedestal at
     * (10, 64, -3), spawnPos is (10, 65, -3) and the entity goes to (10.5, 65.0, -2.5). Returns
     * null when creation or placement fails. Throwable is caught, so errors as well as exceptions
     * end as null here.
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
