/*
 * On a server-side use, spawns a level-50 Uxie three blocks along the player's horizontal look
 * direction and one block up. Only if that spawn succeeds does it play a sound, hand over a Uxie's
 * Claw and pass the stack to SummonUseHelper, which either removes it or advances a use counter.
 * use drives the flow: spawnUxie rolls shininess from config and builds the Pokémon, spawnPokemon
 * turns it into an entity and places it, and spawnUxieEffect plays sounds and particles at the
 * spawn block. spawnUxie also sends chat messages, logs, fires the advancement trigger and
 * completes the "uxie" quest.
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

/**
 * Proof of Conquest (Uxie) - Summons Uxie when used
 */
public class ProofOfConquestUItem extends Item {
    
    public ProofOfConquestUItem(Properties properties) {
        super(properties);
    }
    
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        
        // The client does nothing here; only the server spawns, gives items and consumes, so these
        // effects happen once.
        if (!world.isClientSide) {
            // Try to spawn Uxie
            boolean success = spawnUxie(world, player);
            
            // On failure no claw is given and the stack is left untouched, so the player can try
            // again.
            if (success) {
                // Play mystical sound
                world.playSound(null, player.blockPosition(),
                    SoundEvents.ENCHANTMENT_TABLE_USE,
                    SoundSource.PLAYERS, 1.0f, 1.2f);
                
                // Give Uxie's Claw
                ItemStack uxieClaw = new ItemStack(ModItems.UXIE_CLAW, 1);
                // add returns false when the claw could not be fully stored, so it is dropped at
                // the player instead of being lost.
                if (!player.getInventory().add(uxieClaw)) {
                    player.drop(uxieClaw, false);
                }
                
                // This runs after the claw is given and only on success; depending on the
                // configured maximum it may just count a use rather than shrink the stack.
                com.braledor.legendarymonuments.items.SummonUseHelper.consume(stack);
            }
        }
        
        // Returns success on both sides and even when the spawn failed, so the hand animation
        // plays either way.
        return InteractionResultHolder.success(stack);
    }
    
    /**
     * Spawn Uxie with native Cobblemon mechanics
     */
    private boolean spawnUxie(Level level, Player player) {
        // Entity creation and sendParticles need a ServerLevel; the pattern also binds it as world
        // for the rest of the method.
        if (!(level instanceof ServerLevel world)) {
            return false;
        }
        try {
            // Use configured shiny chance
            Random random = new Random();
            // nextDouble is in [0, 1), so a chance of 0.01 gives about one shiny in a hundred, 0
            // never gives one and 1 always does.
            boolean isShiny = random.nextDouble() < GameplayConfig.regularShinyChance();
            
            // Create Pokemon properties for Uxie
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("uxie");
            properties.setLevel(50);
            
            // Set shiny status if applicable
            if (isShiny) {
                properties.setShiny(true);
            }
            
            // Create the Pokemon
            Pokemon pokemon = properties.create();
            
            // Calculate spawn position (3 blocks in front of player, 1 block up)
            double spawnX = player.getX() + player.getLookAngle().x * 3;
            // Only the x and z parts of the look vector are used, so looking steeply up or down
            // shrinks the horizontal offset below 3; facing straight along +X (look 1,0,0) puts
            // the spawn at x+3, y+1.
            double spawnY = player.getY() + 1;
            double spawnZ = player.getZ() + player.getLookAngle().z * 3;
            
            // Spawn the Pokemon entity at the offset position
            PokemonEntity entity = spawnPokemon(world, pokemon, net.minecraft.core.BlockPos.containing(spawnX, spawnY, spawnZ));
            // A null entity returns false without any chat message, effects or triggers.
            if (entity == null) return false;
            
            // Spawn Uxie-specific particle effects
            spawnUxieEffect(world, net.minecraft.core.BlockPos.containing(spawnX, spawnY, spawnZ));
            
            // Send appropriate message based on shiny status
            if (isShiny) {
                player.sendSystemMessage(Component.literal("The Proof of Conquest radiates infinite knowledge! ")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .append(Component.literal("A SHINY Uxie appears!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
            } else {
                player.sendSystemMessage(Component.literal("The Proof of Conquest glows with ancient wisdom! ")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .append(Component.literal("A Uxie appears!")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)));
            }
            
            // Additional message about the claw
            player.sendSystemMessage(Component.literal("You've received a Uxie's Claw!")
                .withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
            
            // The log records whether the roll was shiny next to the player's name.
            LegendaryMonuments.LOGGER.info("Spawned {} Uxie for player {}", 
                isShiny ? "shiny" : "regular", player.getName().getString());
            // The advancement and quest completion run only for a ServerPlayer, after the spawn
            // and messages.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.UXIE_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "uxie");
            }
            return true;
            
        } catch (Exception e) {
            // Any exception thrown after the entity was placed also lands here, so the Uxie stays
            // in the world while this returns false and use gives no claw and consumes nothing.
            LegendaryMonuments.LOGGER.error("Failed to spawn Uxie", e);
            player.sendSystemMessage(Component.literal("The Proof of Conquest's wisdom fades away.")
                .withStyle(ChatFormatting.RED));
            return false;
        }
    }

    /**
     * Returns null instead of throwing on every failure path, which spawnUxie treats as a failed
     * spawn.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, net.minecraft.core.BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;
            // The IVs are adjusted before the entity is placed, so it enters the world with them
            // already set.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            // The block position is centred by adding 0.5 on x and z, with yaw and pitch 0; a
            // false result from moveToAndSpawn counts as failure.
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f)) return null;
            return entity;
        } catch (Throwable t) {
            com.braledor.legendarymonuments.LegendaryMonuments.LOGGER.error("Failed to spawn Pokemon: {}", t.getMessage());
            return null;
        }
    }
    
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip text comes from a translation key, not from literal text.
        tooltip.add(Component.translatable("item.legendarymonuments.proof_of_conquest_u.tooltip.1")
            .withStyle(ChatFormatting.GOLD));
        
        super.appendHoverText(stack, context, tooltip, flag);
    }
    
    /**
     * Spawn Uxie-specific particle effects - wisdom, knowledge, mystical energy
     */
    private void spawnUxieEffect(ServerLevel world, net.minecraft.core.BlockPos pos) {
        // The level's random source is used only for the jitter of the scattered points near the
        // end.
        RandomSource random = world.getRandom();

        // Calm ethereal sounds
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
            SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 0.8f, 1.5f);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
            SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL, 1.2f, 0.8f);

        // Rising enchant particles -- knowledge flowing
        for (int h = 0; h < 14; h++) {
            // sendParticles takes the count, then the spread on x, y and z, then the speed; here
            // 25 particles per layer spread 1.8 wide and 0.1 high.
            world.sendParticles(ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + h * 0.25, pos.getZ() + 0.5,
                25, 1.8, 0.1, 1.8, 0.08);
        }

        // Golden mystical aura -- wisdom dust
        world.sendParticles(new DustParticleOptions(new Vector3f(1.0f, 0.8f, 0.2f), 1.8f),
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            160, 3.5, 2.0, 3.5, 0.03);

        // Soft white/gold inner glow
        world.sendParticles(new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.9f), 1.3f),
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            100, 3.0, 2.0, 3.0, 0.04);

        // Glow particles -- spiritual wisdom aura
        world.sendParticles(ParticleTypes.GLOW,
            pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
            80, 2.5, 1.5, 2.5, 0.05);

        // End rod particles -- timeless energy
        world.sendParticles(ParticleTypes.END_ROD,
            pos.getX() + 0.5, pos.getY() + 1.8, pos.getZ() + 0.5,
            70, 0.4, 1.8, 0.4, 0.04);

        // Note particles -- gentle telepathic echoes
        world.sendParticles(ParticleTypes.NOTE,
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            15, 2.0, 1.5, 2.0, 0.1);

        // Wisdom ring -- a circle of dust around the spawn point
        for (int i = 0; i < 36; i++) {
            // Steps of PI/18 are 10 degrees, so 36 points close the circle; the centre is the
            // block corner, without the +0.5 the bursts use.
            double angle = i * Math.PI / 18.0;
            double ringX = pos.getX() + Math.cos(angle) * 4.5;
            double ringZ = pos.getZ() + Math.sin(angle) * 4.5;
            world.sendParticles(new DustParticleOptions(new Vector3f(0.9f, 0.7f, 0.1f), 1.5f),
                ringX, pos.getY() + 0.3, ringZ, 1, 0.05, 0.1, 0.05, 0.0);
            // Every third point, 12 in all, gets a second, paler dust particle 0.5 higher.
            if (i % 3 == 0) {
                world.sendParticles(new DustParticleOptions(new Vector3f(1.0f, 0.95f, 0.8f), 1.2f),
                    ringX, pos.getY() + 0.8, ringZ, 1, 0.05, 0.2, 0.05, 0.0);
            }
        }

        // Low, wide glow near the ground
        world.sendParticles(ParticleTypes.GLOW,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            120, 3.0, 0.5, 3.0, 0.02);

        // Wide flat dust spread
        world.sendParticles(new DustParticleOptions(new Vector3f(1.0f, 0.75f, 0.15f), 2.2f),
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            200, 5.0, 0.3, 5.0, 0.02);
        world.sendParticles(ParticleTypes.GLOW,
            pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            60, 2.5, 1.2, 2.5, 0.03);

        // Radial burst -- full scatter of wisdom
        world.sendParticles(new DustParticleOptions(new Vector3f(0.95f, 0.8f, 0.25f), 2.5f),
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            100, 3.0, 2.5, 3.0, 0.08);
        world.sendParticles(ParticleTypes.NOTE,
            pos.getX() + 0.5, pos.getY() + 2.0, pos.getZ() + 0.5,
            20, 3.0, 1.0, 3.0, 0.05);

        // Scattered floating particle points around the spawn region
        for (int i = 0; i < 12; i++) {
            // Twelve points at 30-degree steps around the block corner.
            double angle = i * Math.PI / 6.0;
            // The radius is random in [2.5, 5.0) per point, so the points scatter between the
            // inner bursts and the ring at 4.5.
            double r = 2.5 + random.nextDouble() * 2.5;
            world.sendParticles(ParticleTypes.GLOW,
                pos.getX() + Math.cos(angle) * r,
                pos.getY() + 0.8 + random.nextDouble() * 0.5,
                pos.getZ() + Math.sin(angle) * r,
                2, 0.0, 0.2, 0.0, 0.02);
            // Reuses the same angle and radius as the glow above, so the dust sits directly over
            // it at a fixed height of 1.2.
            world.sendParticles(new DustParticleOptions(new Vector3f(0.9f, 0.75f, 0.2f), 1.0f),
                pos.getX() + Math.cos(angle) * r,
                pos.getY() + 1.2,
                pos.getZ() + Math.sin(angle) * r,
                1, 0.1, 0.1, 0.1, 0.0);
        }

        // Final gentle pulse
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
            SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 1.0f, 0.9f);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
            SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL, 1.0f, 1.2f);

        // Central wisdom burst -- the calming final moment
        world.sendParticles(ParticleTypes.ENCHANT,
            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            80, 4.0, 2.0, 4.0, 0.05);
    }
}
