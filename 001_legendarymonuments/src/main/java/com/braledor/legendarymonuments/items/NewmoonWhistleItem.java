/*
 * Newmoon Whistle item that, when used on the server, summons a level 50 Darkrai a few blocks in
 * front of the player, optionally only during a new moon. use checks the moon rule and calls
 * spawnDarkrai; only when that returns true does it play a beacon sound and consume the stack.
 * spawnDarkrai builds the Pokemon and rolls for shininess, then forces at least three perfect IVs.
 * It then plays the particle and sound effect and spawns the entity. Finally it messages the
 * player and fires the advancement trigger and quest completion. Exceptions during spawning become
 * a failure message and a false result, so the whistle is kept.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class NewmoonWhistleItem extends Item {

    public NewmoonWhistleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // All checks, spawning and consumption run on the server; the client side just returns
        // success.
        if(!level.isClientSide) {
            // Phase 4 is the new moon in the vanilla moon cycle; with the config flag off, the
            // whistle works in any phase.
            if (GameplayConfig.get().summoning.newmoonWhistleRequireNewmoon && level.getMoonPhase() != 4) {
                player.displayClientMessage(
                    net.minecraft.network.chat.Component.literal("The Newmoon Whistle can only be used during a new moon.")
                        .withStyle(net.minecraft.ChatFormatting.YELLOW),
                    true);
                return InteractionResultHolder.fail(stack);
            }

            boolean successful = spawnDarkrai(level, player);
            if (successful) {
                level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
                SummonUseHelper.consume(stack);
            }
        }

        return InteractionResultHolder.success(stack);
    }

    private boolean spawnDarkrai(Level level, Player player) {
        // Guard that binds the ServerLevel needed by the spawn helpers; use reaches this only when
        // the level is not client-side.
        if (!(level instanceof ServerLevel serverLevel)) return false;

        try {
            // Determine if we should spawn a shiny Darkrai
            Random random = new Random();
            // The roll compares a uniform value in [0, 1) with the configured chance, so a chance
            // of 0.01 succeeds about once in a hundred uses.
            boolean isShiny = random.nextDouble() < GameplayConfig.regularShinyChance();

            // Create Darkrai pokemon
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("darkrai");
            properties.setLevel(50);

            if (isShiny) {
                properties.setShiny(true);
            }

            Pokemon pokemon = properties.create();

            // Position Darkrai slightly in front of player
            double spawnX = player.getX() + player.getLookAngle().x * 3;
            // The look vector has length 1, so the horizontal offset is a full 3 blocks only when
            // looking level; looking straight up or down puts Darkrai almost at the player's x and
            // z. For example, a player at x 10, z 5 looking level along +x spawns it at x 13, z 5,
            // one block above the feet.
            double spawnY = player.getY() + 1;
            double spawnZ = player.getZ() + player.getLookAngle().z * 3;

            // A null entity ends the summon before any effect plays, and the whistle is not
            // consumed.
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(serverLevel, pokemon);

            if (entity == null) {
                LegendaryMonuments.LOGGER.error("Could not find PokemonEntity constructor");
                return false;
            }

            // IVs are adjusted on the built entity before it enters the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

            // Spawn the particle effect before spawning the entity
            try {
                // Flooring picks the block that contains the spawn point, so -2.7 becomes -3.
                BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);
                // Errors are caught here so that a problem with particles or sounds cannot stop
                // the spawn that follows.
                spawnDarkraiEffect(serverLevel, spawnPos);
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error in particle effect but continuing with spawn", e);
            }

            // Spawn the entity in the world and make it move to position
            boolean spawnSuccess = CobblemonSpawnHelper.moveToAndSpawn(
                serverLevel,
                entity,
                spawnX,
                spawnY,
                spawnZ,
                0,
                0
            );

            // A false result ends with the failure message, with no quest progress and no
            // advancement trigger.
            LegendaryMonuments.LOGGER.info("Darkrai entity spawn result: {}", spawnSuccess);

            if (!spawnSuccess) {
                player.sendSystemMessage(
                        Component.literal("The Newmoon Whistle's darkness dissipates unsuccessfully.")
                                .withStyle(ChatFormatting.RED)
                );
                return false;
            }

            // Display message to player
            if (isShiny) {
                player.sendSystemMessage(
                        Component.literal("The Newmoon Whistle creates an eerie void! ")
                                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                                .append(Component.literal("A SHINY Darkrai appears!")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                        Component.literal("The Newmoon Whistle summons shadows! ")
                                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                                .append(Component.literal("A Darkrai appears!")
                                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD))
                );
            }

            // The advancement trigger and quest hook need a ServerPlayer; the quest id "darkrai"
            // records this summon for that player.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.DARKRAI_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "darkrai");
            }
            LegendaryMonuments.LOGGER.info("Spawned {} Darkrai for player {}",
                    isShiny ? "shiny" : "regular", player.getName().getString());
            // Always true at this point, since a failed spawn has already returned above.
            return spawnSuccess;

        } catch (Exception e) {
            // Catches anything thrown while creating or spawning, logs it and shows the same
            // failure text as a failed spawn.
            LegendaryMonuments.LOGGER.error("Failed to spawn Darkrai", e);
            player.sendSystemMessage(
                    Component.literal("The Newmoon Whistle's darkness dissipates unsuccessfully.")
                            .withStyle(ChatFormatting.RED)
            );
            return false;
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(
                Component.translatable("item.legendarymonuments.newmoon_whistle.tooltip.1")
                        .withStyle(ChatFormatting.GRAY)
        );
        tooltipComponents.add(
                Component.translatable("item.legendarymonuments.newmoon_whistle.tooltip.2")
                        .withStyle(ChatFormatting.DARK_PURPLE)
        );
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Creates a dark, shadowy particle effect for Darkrai spawn
     */
    private void spawnDarkraiEffect(ServerLevel world, BlockPos pos) {
        RandomSource random = world.getRandom();

        // Play spooky sounds
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 0.7F, 0.4F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.6F, 0.5F);

        // Expanding smoke ring
        for(int i = 1; i < 12; i++) {
            // Eleven bursts from one centre with growing count and spread: i = 1 sends 2 particles
            // over 0.3 blocks and i = 11 sends 22 over 3.3 blocks, so the cloud widens step by
            // step.
            world.sendParticles(ParticleTypes.LARGE_SMOKE,
                    pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                    i*2, i*0.3, 0.5, i*0.3, 0.01);
        }

        // Dark portal particles
        for(int i = 0; i < 5; i++) {
            // Each of the five portal clusters is centred at a random point within 4 blocks of the
            // spawn block on x and z, since (nextDouble - 0.5) * 8 falls in [-4, 4).
            double offsetX = (random.nextDouble() - 0.5) * 8;
            double offsetZ = (random.nextDouble() - 0.5) * 8;
            world.sendParticles(ParticleTypes.PORTAL,
                    pos.getX() + offsetX, pos.getY(), pos.getZ() + offsetZ,
                    100, 0.7, 1.0, 0.7, 0.5);
        }

        // Dark purple dust
        world.sendParticles(new DustParticleOptions(new Vector3f(0.1f, 0.0f, 0.1f), 1.5F),
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                150, 4.0, 2.0, 4.0, 0.05);

        // Eerie particles
        world.sendParticles(ParticleTypes.SCULK_SOUL,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                100, 5.0, 2.0, 5.0, 0.1);

        // Dark void particles
        world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                80, 3.0, 2.0, 3.0, 0.05);

        world.sendParticles(ParticleTypes.REVERSE_PORTAL,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                100, 1.0, 1.0, 1.0, 0.1);

        // Ground shockwave effect
        for(int ring = 1; ring < 10; ring += 2) {
            // Draws rings of radius 1, 3, 5, 7 and 9 blocks, each from 36 single black dust
            // particles half a block above the spawn block.
            for(int i = 0; i < 36; i++) {
                // PI / 18 is 10 degrees, so 36 steps cover the full circle.
                double angle = i * Math.PI / 18;
                // Count 1 with zero spread and speed places each particle exactly on its ring
                // point.
                world.sendParticles(new DustParticleOptions(new Vector3f(0.0f, 0.0f, 0.0f), 1.0F),
                        pos.getX() + Math.cos(angle) * ring,
                        pos.getY() + 0.5,
                        pos.getZ() + Math.sin(angle) * ring,
                        1, 0, 0, 0, 0);
            }
        }

        // Closing ambient sound
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.VEX_AMBIENT, SoundSource.HOSTILE, 0.7F, 0.5F);
    }
}
