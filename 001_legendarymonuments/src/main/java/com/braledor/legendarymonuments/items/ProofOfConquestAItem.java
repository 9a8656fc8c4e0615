/*
 * Turns a right-click with this item into a level 50 Azelf placed about three blocks ahead of the
 * player, plus an Azelf's Fang as a reward. On the server, use calls spawnAzelf. spawnAzelf rolls
 * for shiny against GameplayConfig.regularShinyChance, builds the Pokémon and passes it to
 * spawnPokemon, which creates the entity, ensures at least three perfect IVs and places it.
 * spawnAzelf then plays spawnAzelfEffect, sends chat messages and fires the advancement trigger
 * and quest completion. The fang is granted and the held stack consumed only when that chain
 * returns true. Otherwise the item stays in hand.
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
import net.minecraft.world.phys.Vec3;

/**
 * Holds no fields; every use builds a fresh Random and PokemonProperties, so uses share no state.
 */
public class ProofOfConquestAItem extends Item {

    public ProofOfConquestAItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The stack is read before the side check so that both the client and the server return
        // the same stack in their result.
        ItemStack stack = player.getItemInHand(hand);

        // The client side spawns nothing and just reports success; only the server run of use
        // performs the summon below.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        // The reward and consumption below depend on this result, so a failed summon leaves the
        // item unused and grants no fang.
        boolean successful = spawnAzelf(level, player);

        if (successful) {
            // A null player argument means no player is excluded, so the user hears this sound
            // along with everyone nearby.
            level.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE,
                    SoundSource.PLAYERS, 1.0f, 1.2f);

            ItemStack fangStack = new ItemStack(ModItems.AZELF_FANG, 1);
            // Inventory.add returns false when the fang does not fit; it is then dropped at the
            // player instead of being lost.
            if (!player.getInventory().add(fangStack)) {
                player.drop(fangStack, false);
            }

            // Reached only after a confirmed spawn and after the fang has been handed out, so a
            // single use consumes for exactly one Azelf.
            SummonUseHelper.consume(stack);
        }

        // Success is returned even when spawning failed; failures are reported in chat by spawnAzelf.
        return InteractionResultHolder.success(stack);
    }

    private boolean spawnAzelf(Level level, Player player) {
        // Guards the cast that spawnPokemon and the effect need; a non-server level returns false
        // without any chat message.
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        try {
            Random random = new Random();
            // The roll succeeds when a uniform value in [0, 1) is below the configured chance.
            // With 0.01 about one use in a hundred is shiny, with 0 none are, and with 1 or more
            // every one is.
            boolean isShiny = random.nextDouble() < GameplayConfig.regularShinyChance();

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("azelf");
            props.setLevel(50);
            if (isShiny) {
                props.setShiny(true);
            }

            Pokemon pokemon = props.create();

            // Only the horizontal components of the look vector are used. Looking level due east
            // puts the spawn 3 blocks east and 1 block up, while looking straight up or down
            // leaves it in the player's own column.
            Vec3 lookVec = player.getLookAngle();
            double spawnX = player.getX() + lookVec.x * 3.0;
            double spawnY = player.getY() + 1.0;
            double spawnZ = player.getZ() + lookVec.z * 3.0;
            // Each coordinate is floored: x 13.7 becomes 13, and x -3.2 becomes -4.
            BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);

            // A null result means creation or placement failed and was already logged inside
            // spawnPokemon; this path returns false without a chat message.
            PokemonEntity entity = spawnPokemon(serverLevel, pokemon, spawnPos);
            if (entity == null) {
                return false;
            }

            // Effects, messages and triggers run only once the entity is in the world.
            spawnAzelfEffect(serverLevel, spawnPos);

            // Unique spawn messages based on shiny status
            if (isShiny) {
                player.sendSystemMessage(
                    Component.literal("The Proof of Conquest blazes with determination! ")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .append(Component.literal("A SHINY Azelf appears!")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                    Component.literal("The Proof of Conquest surges with willpower! ")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .append(Component.literal("An Azelf appears!")
                            .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD))
                );
            }

            player.sendSystemMessage(Component.literal("You've received an Azelf's Fang!")
                    .withStyle(ChatFormatting.BLUE, ChatFormatting.ITALIC));

            LegendaryMonuments.LOGGER.info("Spawned {} Azelf for player {}",
                    isShiny ? "shiny" : "regular",
                    player.getName().getString());

            // Only a ServerPlayer gets the advancement trigger and the quest completion under key
            // "azelf"; any other Player skips both, yet the summon still returns true.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.AZELF_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "azelf");
            }
            return true;

        } catch (Exception e) {
            // Logs the full stack trace, unlike spawnPokemon, which logs only the message.
            // Failures inside spawnPokemon arrive as null rather than reaching this catch.
            LegendaryMonuments.LOGGER.error("Failed to spawn Azelf", e);
            player.sendSystemMessage(
                    Component.literal("The Proof of Conquest loses its resolve.")
                            .withStyle(ChatFormatting.RED)
            );
            return false;
        }
    }

    /**
     * Returns the placed entity or null. It catches Throwable, so even errors raised by the
     * helpers reach the caller as null.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) {
                return null;
            }

            // IVs are adjusted before placement, so the entity enters the world with its final
            // stats.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

            // The +0.5 offsets centre the entity on the block horizontally while y stays on the
            // block floor: block (13, 65, -4) becomes (13.5, 65, -3.5). The last two float
            // arguments are zero. A false result is handled like a failed creation.
            if (!CobblemonSpawnHelper.moveToAndSpawn(
                    world,
                    entity,
                    pos.getX() + 0.5,
                    pos.getY(),
                    pos.getZ() + 0.5,
                    0f,
                    0f
            )) return null;

            return entity;
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Pokemon: {}", t.getMessage());
            return null;
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Adds one translated yellow line before anything the base Item appends.
        tooltipComponents.add(Component.translatable("item.legendarymonuments.proof_of_conquest_a.tooltip.1")
                .withStyle(ChatFormatting.YELLOW));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Azelf — Will Pokémon. Plays the summoning sounds and a blue and golden
     * particle display around the spawn position.
     */
    private void spawnAzelfEffect(ServerLevel world, BlockPos pos) {
        RandomSource random = world.getRandom();

        // ── SOUNDS ──────────────────────────────────────────────────────────────────
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 0.8f, 1.5f);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.NEUTRAL, 0.6f, 1.8f);

        // ── VERTICAL PILLAR ──────────────────────────────────────────────────────────
        // A rising column of ENCHANT particles
        for (int height = 0; height < 12; height++) {
            // Twelve layers 0.3 blocks apart reach from the block floor to 3.3 blocks up. The
            // arguments after the position are the count, the x/y/z spread and the speed.
            world.sendParticles(
                ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + height * 0.3, pos.getZ() + 0.5,
                20, 1.2, 0.1, 1.2, 0.15
            );
        }

        // ── WILL — steady blue and yellow dual aura ──────────────────────────────────
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(0.2f, 0.5f, 1.0f), 1.5f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            140, 3.0, 2.0, 3.0, 0.05
        );
        // Dust colours are RGB parts from 0 to 1 followed by particle size, so this is a yellow at
        // size 1.2, layered over the 140 blue particles before it.
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.9f, 0.2f), 1.2f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            90, 3.0, 2.0, 3.0, 0.05
        );

        // ── ELECTRIC_SPARK ──────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.ELECTRIC_SPARK,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            80, 2.0, 2.0, 2.0, 0.3
        );

        // ── END_ROD ─────────────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.END_ROD,
            pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            60, 0.2, 1.5, 0.2, 0.08
        );

        // ── TOTEM — willpower made manifest ──────────────────────────────────────
        world.sendParticles(
            ParticleTypes.TOTEM_OF_UNDYING,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            25, 1.5, 1.0, 1.5, 0.1
        );

        // ── RING OF BLUE AND GOLDEN PARTICLES ────────────────────────────────────
        for (int i = 0; i < 24; i++) {
            // Twenty-four steps of π/12 cover the full circle at 15-degree intervals; i = 6 gives
            // π/2, putting that point 4 blocks along +z. The ring is centred on the block corner,
            // not on the +0.5 centre used elsewhere.
            double angle = (i * Math.PI) / 12;
            double x = pos.getX() + Math.cos(angle) * 4.0;
            double z = pos.getZ() + Math.sin(angle) * 4.0;

            // Blue confident aura
            world.sendParticles(
                new DustParticleOptions(new org.joml.Vector3f(0.3f, 0.6f, 1.0f), 1.3f),
                x, pos.getY() + 0.8, z,
                2, 0.1, 0.3, 0.1, 0.0
            );
            // Golden aura
            world.sendParticles(
                new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.8f, 0.1f), 1.0f),
                x, pos.getY() + 1.2, z,
                1, 0.1, 0.2, 0.1, 0.0
            );
        }

        // ── LEGENDARY IMPACT BURST ──────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.POOF,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            40, 2.0, 1.5, 2.0, 0.1
        );

        // A wide, flat spread (4 horizontally, 0.2 vertically) makes this a disc of sparks rather
        // than a cloud.
        world.sendParticles(
            ParticleTypes.ELECTRIC_SPARK,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            120, 4.0, 0.2, 4.0, 0.2
        );
        world.sendParticles(
            ParticleTypes.TOTEM_OF_UNDYING,
            pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            20, 2.0, 1.0, 2.0, 0.05
        );

        // ── BLUE-GOLD COLLISION ──────────────────────────────────────────────────
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(0.1f, 0.4f, 0.9f), 2.0f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            70, 2.5, 2.0, 2.5, 0.1
        );
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.8f, 0.1f), 2.0f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            50, 2.5, 2.0, 2.5, 0.1
        );

        // ── LIGHTNING RING — sparks at a random distance around the spawn ──────────
        for (int i = 0; i < 16; i++) {
            double angle = (i * Math.PI) / 8;
            // Sixteen steps of π/8 space the sparks 22.5 degrees apart, and this radius falls in
            // [3, 5). The level's RandomSource is used here, separate from the java.util.Random
            // used for the shiny roll.
            double distance = 3.0 + random.nextDouble() * 2.0;
            world.sendParticles(
                ParticleTypes.ELECTRIC_SPARK,
                pos.getX() + Math.cos(angle) * distance,
                pos.getY() + 0.5 + random.nextDouble(), // 0.5–1.5 blocks
                pos.getZ() + Math.sin(angle) * distance,
                3, 0.0, 0.3, 0.0, 0.05
            );
        }

        // ── CLOSING SOUNDS ──────────────────────────────────────────────────────────
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.NEUTRAL, 1.0f, 1.3f);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 1.0f, 1.2f);
    }
}
