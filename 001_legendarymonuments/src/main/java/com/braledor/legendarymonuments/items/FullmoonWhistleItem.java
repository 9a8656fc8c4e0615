/*
 * Summons a level-50 Cresselia in front of the player when the whistle is used on the server,
 * limited to full moons when GameplayConfig asks for it. use checks the moon phase and calls
 * spawnCresselia, then consumes the stack and plays a beacon sound only when that returns true.
 * spawnCresselia rolls shininess and builds the Pokémon from Cobblemon properties. It then plays
 * the show from spawnCresseliaEffect and places the entity with CobblemonSpawnHelper. Last, it
 * messages the player and grants the advancement and quest. Failure paths return false, so the
 * whistle is kept.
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

public class FullmoonWhistleItem extends Item {

    public FullmoonWhistleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client only reports success; spawning, messages and consumption happen on the server
        // side.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        // Moon phase 0 is the full moon. With the config flag off, the whistle works at any time.
        if (GameplayConfig.get().summoning.fullmoonWhistleRequireFullmoon && level.getMoonPhase() != 0) {
            player.displayClientMessage(
                    Component.literal("The Fullmoon Whistle can only be used during a full moon.")
                            .withStyle(ChatFormatting.YELLOW),
                    true
            );
            // Fails without consuming the stack. The true flag sends the message above to the
            // action bar instead of chat.
            return InteractionResultHolder.fail(stack);
        }

        // Spawn Cresselia
        boolean successful = spawnCresselia(level, player);

        // Sound and consumption depend on a successful spawn. A failed spawn still returns success
        // but leaves the stack as it was.
        if (successful) {
            // Play sound effect for successful spawn
            level.playSound(
                    null,
                    player.blockPosition(),
                    SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );
            SummonUseHelper.consume(stack);
        }

        return InteractionResultHolder.success(stack);
    }

    private boolean spawnCresselia(Level level, Player player) {
        // Only a ServerLevel can host the entity. use already returned for the client, so this
        // guard only matters for other Level kinds.
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        try {
            // Roll for shiny
            Random random = new Random();
            // A fresh java.util.Random is made per use, and the roll is shiny when below the
            // configured chance. Example: with a chance of 0.01, a roll of 0.004 is shiny and 0.02
            // is not.
            boolean isShiny = random.nextDouble() < GameplayConfig.regularShinyChance();

            // Create Cresselia properties
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("cresselia");
            properties.setLevel(50);

            if (isShiny) {
                properties.setShiny(true);
            }

            // Create the Pokémon
            Pokemon pokemon = properties.create();

            // Calculate spawn position
            double spawnX = player.getX() + player.getLookAngle().x * 3;
            // The spawn point is three blocks along the horizontal parts of the look vector and
            // one block above the feet. Looking due east (x 1, z 0) from (10, 64, 10) gives (13,
            // 65, 10). Looking straight up or down shrinks the x and z parts toward 0, so
            // Cresselia lands close to the player.
            double spawnY = player.getY() + 1;
            double spawnZ = player.getZ() + player.getLookAngle().z * 3;

            // Create entity
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(serverLevel, pokemon);
            // A null entity from the helper ends the attempt with a log line but no chat message
            // to the player.
            if (entity == null) {
                LegendaryMonuments.LOGGER.error("Could not find PokemonEntity constructor");
                return false;
            }
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

// Spawn enhanced particle effect at spawn location
            spawnCresseliaEffect(serverLevel, BlockPos.containing(spawnX, spawnY, spawnZ));

            // The particle show above runs before this call, so it appears even when the spawn
            // then fails. Yaw and pitch are both 0.
            boolean spawned = CobblemonSpawnHelper.moveToAndSpawn(
                    serverLevel,
                    entity,
                    spawnX,
                    spawnY,
                    spawnZ,
                    0f,
                    0f
            );

            // On failure the player gets a red chat line and use keeps the whistle.
            if (!spawned) {
                LegendaryMonuments.LOGGER.error("Failed to spawn Cresselia");
                player.sendSystemMessage(
                        Component.literal("The Fullmoon Whistle's sound fades away unsuccessfully.")
                                .withStyle(ChatFormatting.RED)
                );
                return false;
            }

            // Send message to player
            if (isShiny) {
                player.sendSystemMessage(
                        Component.literal("The Fullmoon Whistle echoes with lunar beauty! ")
                                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                                .append(
                                        Component.literal("A SHINY Cresselia appears!")
                                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                )
                );
            } else {
                player.sendSystemMessage(
                        Component.literal("The Fullmoon Whistle's melody resonates! ")
                                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                                .append(
                                        Component.literal("A Cresselia appears!")
                                                .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD)
                                )
                );
            }

            // The advancement trigger and quest completion need a ServerPlayer; any other Player
            // skips them.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.CRESSELIA_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "cresselia");
            }
            LegendaryMonuments.LOGGER.info("Spawned {} Cresselia for player {}",
                    isShiny ? "shiny" : "regular",
                    player.getName().getString());


            // The message, triggers and log above run only when the spawn succeeded. Only this
            // value decides whether use() consumes the whistle.
            return spawned;

        } catch (Exception e) {
            // Any exception from building or spawning is logged with its stack trace and reported
            // to the player, and the whistle is not consumed.
            LegendaryMonuments.LOGGER.error("Failed to spawn Cresselia", e);
            player.sendSystemMessage(
                    Component.literal("The Fullmoon Whistle's sound fades away unsuccessfully.")
                            .withStyle(ChatFormatting.RED)
            );
            return false;
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Two tooltip lines, gray then light purple, are added before the base Item text.
        tooltipComponents.add(
                Component.translatable(
                        "item.legendarymonuments.fullmoon_whistle.tooltip.1"
                ).withStyle(ChatFormatting.GRAY)
        );
        tooltipComponents.add(
                Component.translatable(
                        "item.legendarymonuments.fullmoon_whistle.tooltip.2"
                ).withStyle(ChatFormatting.LIGHT_PURPLE)
        );
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Plays the summoning visuals as particles and sounds sent to nearby players around pos. It
     * changes neither the world nor the entity.
     */
    private void spawnCresseliaEffect(ServerLevel world, BlockPos pos) {
        RandomSource random = world.getRandom();

        // Play sound immediately
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 1.0f, 0.6f);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BEACON_AMBIENT, SoundSource.NEUTRAL, 0.8f, 0.7f);

        // 1. "Call of the Moon" - Lunar columns of light
        for (int i = 0; i < 5; i++) {
            // Each of the five columns gets a random horizontal offset within ±5 blocks of pos.
            double offsetX = (random.nextDouble() - 0.5) * 10;
            double offsetZ = (random.nextDouble() - 0.5) * 10;

            // Vertical light column
            for (int height = 0; height < 20; height++) {
                // Each column has 20 layers at 0.5-block steps, about 10 blocks tall, with 3
                // particles per layer.
                world.sendParticles(ParticleTypes.END_ROD,
                        pos.getX() + offsetX, pos.getY() + (height * 0.5), pos.getZ() + offsetZ,
                        3, 0.1, 0.1, 0.1, 0.01);
            }
        }

        // 2. Purple dust burst
        world.sendParticles(new DustParticleOptions(
                        new Vector3f(0.7f, 0.5f, 0.9f), 1.5f),
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                100, 3, 2, 3, 0.05);

        // 3. "Lunar Dance" - Pale dust and fireworks
        world.sendParticles(new DustParticleOptions(
                        new Vector3f(0.9f, 0.7f, 1.0f), 1.2f),
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                80, 3, 2, 3, 0.05);

        world.sendParticles(ParticleTypes.FIREWORK,
                pos.getX() + 0.5, pos.getY() + 2, pos.getZ() + 0.5,
                70, 3, 2, 3, 0.05);

        // 4. Enchantment glyphs
        world.sendParticles(ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                150, 3, 2, 3, 0.5);

        // 5. Crescent moon shape
        for (int i = 0; i < 36; i++) {
            // 36 steps of 10 degrees around a radius-3 circle one block above pos.
            double angle = i * Math.PI / 18;
            // Only draw half the circle for a crescent
            if (angle > Math.PI / 2 && angle < 3 * Math.PI / 2) {
                // Only angles strictly between 90 and 270 degrees are drawn, the half where cos is
                // negative. This puts the crescent on the −X side of pos.
                world.sendParticles(ParticleTypes.END_ROD,
                        pos.getX() + Math.cos(angle) * 3, pos.getY() + 1, pos.getZ() + Math.sin(angle) * 3,
                        1, 0.1, 0.1, 0.1, 0.01);
            }
        }

        // 6. Cloud puff
        world.sendParticles(ParticleTypes.CLOUD,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                20, 2, 0.5, 2, 0.01);

        // 7. Ring of star dust
        for (int i = 0; i < 24; i++) {
            // 24 points at 15-degree steps form a radius-2 ring two blocks above pos, with 3
            // particles each.
            double angle = i * Math.PI / 12;
            world.sendParticles(new DustParticleOptions(
                            new Vector3f(0.8f, 0.8f, 1.0f), 1.0f),
                    pos.getX() + Math.cos(angle) * 2, pos.getY() + 2, pos.getZ() + Math.sin(angle) * 2,
                    3, 0.05, 0.05, 0.05, 0);
        }

        // 8. Closing sound
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.NEUTRAL, 1.0f, 0.7f);
    }

}
