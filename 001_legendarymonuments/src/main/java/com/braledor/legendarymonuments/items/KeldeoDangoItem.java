/*
 * Summons a level-50 Keldeo in front of the player when the item is used, using a shiny roll
 * driven by config. The summon plays a water burst with sounds, announces the result, and fires
 * the Keldeo advancement trigger and quest completion. use does nothing on the client; on the
 * server it calls spawnKeldeo. spawnKeldeo builds the Pokémon data and hands entity creation and
 * placement to spawnPokemon and the visuals to spawnKeldeoEffect. Failures at either level are
 * caught and turned into false, and the stack is consumed only when spawnKeldeo returns true.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class KeldeoDangoItem extends Item {

    public KeldeoDangoItem(Properties properties) {
        super(properties);
    }



    /**
     * Returns success on both sides, even when the server-side spawn fails, so a failed summon
     * still reports success but leaves the stack untouched.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);

        if (world.isClientSide) {
            return InteractionResultHolder.success(itemStack);
        } else {
            // Try to spawn Keldeo
            boolean spawnSuccessful = spawnKeldeo(world, player);

            if (spawnSuccessful) {
                // Play summoning sound
                world.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                        SoundSource.PLAYERS, 1.0F, 1.0F);
                // Reached only after a successful spawn, so the sound and consumption never happen
                // for a failed summon.
                SummonUseHelper.consume(itemStack);
            }

            return InteractionResultHolder.success(itemStack);
        }
    }

    /**
     * Returns false for a non-server level. Any exception while building, spawning or messaging is
     * logged, shown to the player as the fizzle message and turned into false.
     */
    private boolean spawnKeldeo(Level world, Player player) {
        if (!(world instanceof ServerLevel serverWorld)) return false;

        try {

            Random random = new Random();

            // nextDouble is in [0, 1), so a configured chance of 0.01 gives about one shiny in a
            // hundred, 0 never gives one, and 1 or more always does.
            boolean shiny = random.nextDouble() < GameplayConfig.regularShinyChance();

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("keldeo");
            props.setLevel(50);
            if (shiny) props.setShiny(true);

            // Set Keldeo's moves
            try {
                // Wrapped in its own catch so that a rejected move list leaves the species'
                // default moves instead of aborting the whole summon.
                props.setMoves(List.of("secretsword","calmmind", "surf", "lowkick"));
            } catch (Throwable t) {
                // Continue with default moves
            }

            // Builds only the Pokémon data; no entity exists in the world until spawnPokemon
            // places it.
            Pokemon pokemon = props.create();

            // Spawn Keldeo in front of the player
            double x = player.getX() + player.getLookAngle().x * 3;
            // getLookAngle is a unit vector, and only its horizontal parts are scaled by 3, while
            // y is always one block above the feet whatever the pitch. Facing due south (0, 0, 1)
            // from (10, 64, 20) gives (10, 65, 23). Looking straight up leaves x and z at the
            // player's own column.
            double y = player.getY() + 1;
            double z = player.getZ() + player.getLookAngle().z * 3;

            // Create the Pokemon entity
            PokemonEntity entity = spawnPokemon(serverWorld, pokemon, BlockPos.containing(x, y, z));
            // A null here means creation or placement failed inside spawnPokemon, which has
            // already logged it. This path returns false without sending the fizzle message.
            if (entity == null) return false;

            // Spawn water particles
            spawnKeldeoEffect(serverWorld, BlockPos.containing(x, y, z));

            // Success message
            if (shiny) {
                player.sendSystemMessage(Component.literal("The Curry of Justice tasted amazingly! ")
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                        .append(Component.literal("A SHINY Keldeo appears!")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
            } else {
                player.sendSystemMessage(Component.literal("The Curry of Justice tasted great! ")
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                        .append(Component.literal("A Keldeo appears!")
                                .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD)));
            }

            // The advancement trigger and the quest bookkeeping both need a ServerPlayer, so other
            // Player types skip them but still count as a successful summon.
            if (player instanceof ServerPlayer serverPlayer) {
                ModTriggers.KELDEO_SUMMONED.trigger(serverPlayer);
                QuestCompletionTracker.complete(serverPlayer, "keldeo");
            }

            LegendaryMonuments.LOGGER.info("Spawned {} Keldeo for player {}",
                    shiny ? "shiny" : "regular", player.getName().getString());

            return true;

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Keldeo", e);
            player.sendSystemMessage(Component.literal("The Curry of Justice fizzles out unsuccessfully.")
                    .withStyle(ChatFormatting.RED));
            return false;
        }
    }

    /**
     * Raises the IVs before placing the entity, so it enters the world already adjusted. It then
     * centres it on the block (+0.5 on x and z) with yaw and pitch 0. Catching Throwable also
     * turns errors such as linkage failures into a logged null, so spawnKeldeo reports false.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f)) return null;
            return entity;
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Keldeo: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Adds two translated lines, grey then blue, before any tooltip lines the base class adds.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("item.legendarymonuments.curry_of_justice.tooltip.1").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("item.legendarymonuments.curry_of_justice.tooltip.2").withStyle(ChatFormatting.BLUE));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Every particle call goes through ServerLevel.sendParticles, which sends them to nearby
     * clients. Most bursts add 0.5 to x and z to centre on the block.
     */
    private void spawnKeldeoEffect(ServerLevel world, BlockPos pos) {
        world.getRandom();

        // Play gallop and splash sounds
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_GALLOP, SoundSource.NEUTRAL, 1.0F, 1.2F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.DOLPHIN_SPLASH, SoundSource.NEUTRAL, 1.0F, 1.0F);


        // Water burst effect
        for (int i = 0; i < 8; i++) {
            // Eight splash bursts stacked 0.5 apart rise from pos.y to pos.y + 3.5. Each has 20
            // particles spread one block horizontally.
            world.sendParticles(ParticleTypes.SPLASH,
                    pos.getX() + 0.5, pos.getY() + i * 0.5, pos.getZ() + 0.5,
                    20, 1.0, 0.1, 1.0, 0.1);
        }

        // Blue and red sparkle effects
        world.sendParticles(new DustParticleOptions(new Vector3f(0.0f, 0.6f, 1.0f), 1.5f),
                pos.getX() + 0.5,
                pos.getY() + 1,
                pos.getZ() + 0.5,
                100,
                3.0, 2.0, 3.0,
                0.05
        );
        // The Vector3f holds RGB in the 0–1 range. This red burst is smaller (70 particles, size
        // 1.0) than the blue one before it (100, size 1.5).
        world.sendParticles(new DustParticleOptions(new Vector3f(0.9f, 0.2f, 0.3f), 1.0f),
                pos.getX() + 0.5,
                pos.getY() + 1,
                pos.getZ() + 0.5,
                70,
                3.0, 2.0, 3.0,
                0.05
        );

        // Combined effects
        world.sendParticles(ParticleTypes.SPLASH,
                pos.getX() + 0.5,
                pos.getY() + 1,
                pos.getZ() + 0.5,
                150,
                3.0, 2.0, 3.0,
                0.4
        );

        // The spreads of 2.0 keep these bubbles in a tighter box than the 3.0 used for the dust
        // and splash bursts above.
        world.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP,
                pos.getX() + 0.5,
                pos.getY() + 1,
                pos.getZ() + 0.5,
                100,
                2.0, 2.0, 2.0,
                0.2
        );


        // Golden ring of dust particles around the spawn point
        for (int i = 0; i < 24; i++) {
            // Steps of π/12 (15°) over 24 iterations cover one full turn at radius 3 around pos's
            // x and z. For example, i = 6 gives π/2, which puts a single particle at (x, z + 3).
            double angle = i * Math.PI / 12;
            world.sendParticles(
                    new DustParticleOptions(new Vector3f(0.6f, 0.5f, 0.2f), 1.0f),
                    pos.getX() + Math.cos(angle) * 3,
                    pos.getY() + 0.1,
                    pos.getZ() + Math.sin(angle) * 3,
                    1,
                    0.2, 0.0, 0.2,
                    0.0
            );
        }


        // A second, smaller splash burst (80 particles, spread 2) layered over the earlier ones.
        world.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 80, 2.0, 2.0, 2.0, 0.2);

        // Final sparkle burst
        world.sendParticles(ParticleTypes.END_ROD,
                pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
                50, 0.2, 1.5, 0.2, 0.05);

        // Horse sound at the end
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_JUMP, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }
}
