/*
 * Summons one of two steeds, chosen by the carrot held out. Iceroot gives Glastrier with frost
 * effects; Shaderoot gives Spectrier with shadow effects. Each player may use a given pedestal
 * once, tracked by the base class's hasPlayerUsed and markPlayerUsed. The client side only reports
 * the interaction as handled, while the server clears the pedestal and rolls shininess. It then
 * builds a level-70 Pokemon, plays the matching effect and places the Pokemon in the first open
 * two-block space found by findSpawnPos. Finally it sends a chat line and fires advancement and
 * quest triggers.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.LegendaryEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class SteedPedestalBlockEntity extends BasePedestalBlockEntity {

    /**
     * One RandomSource shared by every steed pedestal, used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public SteedPedestalBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.STEED_PEDESTAL_BE, pos, blockState);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // The held stack picks both species and effect style. Any other item returns false before
        // any state is touched.
        String species;
        boolean shouldBeShadow;
        if (stack.is(ModItems.ICEROOT_CARROT)) {
            species = "glastrier";
            shouldBeShadow = false;
        } else if (stack.is(ModItems.SHADEROOT_CARROT)) {
            species = "spectrier";
            shouldBeShadow = true;
        } else {
            return false;
        }

        // The used check runs on both sides so both refuse. The red message is sent only from the
        // server so the player sees it once.
        if (hasPlayerUsed(player)) {
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(Component.literal("This pedestal has already been used by you.")
                        .withStyle(ChatFormatting.RED), true);
            }
            return false;
        }
        
        // The client returns true without acting; clearing, marking and spawning happen only in
        // the server branch below.
        if (level != null && level.isClientSide) return true;
        clearContent();
        
        if (level instanceof net.minecraft.server.level.ServerLevel world) {
            try {
                // The player is marked, and the pedestal was cleared just above, before the spawn
                // is attempted. A spawn that returns null or throws therefore still counts as this
                // player's use.
                markPlayerUsed(player);
                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies(species);
                properties.setLevel(70);

                boolean isShadow = shouldBeShadow;
                // nextDouble is in [0, 1), so a chance of 0.02 makes about one roll in fifty
                // shiny, and a chance of 0 makes none.
                boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
                if (isShiny) properties.setShiny(true);

                var pokemon = properties.create();

                // The effect plays one block above the pedestal, while the Pokemon appears two
                // blocks to the side.
                BlockPos effectPos = worldPosition.above();
                BlockPos spawnPos = findSpawnPos(world);

                if (isShadow) {
                    LegendaryEffects.spawnSpectrierEffect(world, effectPos);
                } else {
                    LegendaryEffects.spawnGlastrierEffect(world, effectPos);
                }

                PokemonEntity pokemonEntity = spawnPokemon(world, pokemon, spawnPos);
                // On a failed spawn no message or trigger is sent.
                if (pokemonEntity == null) return false;

                // Shiny summons use one gold style for both species; regular ones colour each half
                // by species.
                if (isShiny) {
                    player.sendSystemMessage(net.minecraft.network.chat.Component.literal(
                                    isShadow
                                            ? "A haunted chill tears through the pedestal! "
                                            : "A blizzard surges from the pedestal! ")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .append(net.minecraft.network.chat.Component.literal(
                                            "A SHINY " + (isShadow ? "Spectrier" : "Glastrier") + " appears!")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                } else {
                    player.sendSystemMessage(net.minecraft.network.chat.Component.literal(
                                    isShadow
                                            ? "Shadowy frost spills from the pedestal! "
                                            : "Icy wind gathers around the pedestal! ")
                            .withStyle(isShadow ? ChatFormatting.DARK_PURPLE : ChatFormatting.AQUA, ChatFormatting.BOLD)
                            .append(net.minecraft.network.chat.Component.literal(
                                            (isShadow ? "Spectrier" : "Glastrier") + " appears!")
                                    .withStyle(isShadow ? ChatFormatting.DARK_GRAY : ChatFormatting.BLUE, ChatFormatting.BOLD)));
                }
                // The shared steed trigger fires for either species, then the species-specific
                // trigger and quest id follow.
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                    ModTriggers.CALYREX_STEED_SUMMONED.trigger(serverPlayer);
                    if (isShadow) {
                        ModTriggers.SPECTRIER_SUMMONED.trigger(serverPlayer);
                        com.braledor.legendarymonuments.quests.QuestCompletionTracker.complete(serverPlayer, "spectrier");
                    } else {
                        ModTriggers.GLASTRIER_SUMMONED.trigger(serverPlayer);
                        com.braledor.legendarymonuments.quests.QuestCompletionTracker.complete(serverPlayer, "glastrier");
                    }
                }
                return true;
            } catch (Exception e) {
                System.err.println("Error spawning steed: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public float getRenderItemYOffset() {
        return 1.55f;
    }

    @Override
    public float getRenderItemScale() {
        return 0.85f;
    }

    /**
     * Tries north, south, east and west, two blocks out, and takes the first spot where both the
     * block and the one above can be replaced. For example, if north is stone and south is air
     * over air, south is chosen. If none qualify, it returns east without checking.
     */
    private BlockPos findSpawnPos(net.minecraft.server.level.ServerLevel world) {
        Direction[] directions = { Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST };
        for (Direction direction : directions) {
            BlockPos candidate = worldPosition.relative(direction, 2);
            if (world.getBlockState(candidate).canBeReplaced()
                    && world.getBlockState(candidate.above()).canBeReplaced()) {
                return candidate;
            }
        }
        return worldPosition.east(2);
    }

    /**
     * Creates the entity, raises its IVs, then places it at the block centre (x + 0.5, z + 0.5)
     * with zero yaw and pitch. A null entity, a false result from moveToAndSpawn or any Throwable
     * gives null.
     */
    private PokemonEntity spawnPokemon(net.minecraft.server.level.ServerLevel world, com.cobblemon.mod.common.pokemon.Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = com.braledor.legendarymonuments.util.CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;
            com.braledor.legendarymonuments.util.PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!com.braledor.legendarymonuments.util.CobblemonSpawnHelper.moveToAndSpawn(world, entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0F, 0F)) return null;
            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn steed Pokemon: " + t.getMessage());
            return null;
        }
    }
}
