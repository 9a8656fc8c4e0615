/*
 * Turns a right-click with this item into a level 50 Mesprit placed about three blocks ahead of
 * the player, plus a Mesprit's Plume as a reward. On the server, use calls spawnMesprit.
 * spawnMesprit rolls for shiny against GameplayConfig.regularShinyChance, builds the Pokémon and
 * hands it to spawnPokemon, which creates the entity, ensures at least three perfect IVs and
 * places it. spawnMesprit then runs spawnMespritEffect, sends chat messages and fires the
 * advancement trigger and the "mesprit" quest completion. The plume is granted and the held stack
 * consumed only when this chain returns true.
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
 * Holds no fields; each use creates its own Random and PokemonProperties.
 */
public class ProofOfConquestMItem extends Item {

    public ProofOfConquestMItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client side only reports success with the same stack; the summon happens in the
        // server run of use.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        // Everything after this depends on the result, so a failed summon keeps the item and
        // grants no plume.
        boolean successful = spawnMesprit(level, player);

        if (successful) {
            level.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE,
                    SoundSource.PLAYERS, 1.0f, 1.2f);

            ItemStack plumeStack = new ItemStack(ModItems.MESPRIT_PLUME, 1);
            // When the plume does not fit, add returns false and the plume is dropped at the
            // player instead.
            if (!player.getInventory().add(plumeStack)) {
                player.drop(plumeStack, false);
            }

            // Reached only after both the spawn and the reward succeed, so each consumption
            // matches exactly one Mesprit.
            SummonUseHelper.consume(stack);
        }

        // Success is returned even when spawning failed; failures are reported in chat by spawnMesprit.
        return InteractionResultHolder.success(stack);
    }

    private boolean spawnMesprit(Level level, Player player) {
        // A non-server level returns false silently, because spawnPokemon and the effect need a
        // ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        try {
            Random random = new Random();
            // The shiny roll compares a value in [0, 1) with the configured chance: 0.05 makes
            // about one use in twenty shiny.
            boolean isShiny = random.nextDouble() < GameplayConfig.regularShinyChance();

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("mesprit");
            props.setLevel(50);
            if (isShiny) {
                props.setShiny(true);
            }

            Pokemon pokemon = props.create();

            // Vertical look is ignored for placement. Looking level due north gives 3 blocks north
            // and 1 up, while looking straight down keeps the spawn above the player.
            Vec3 lookVec = player.getLookAngle();
            double spawnX = player.getX() + lookVec.x * 3.0;
            double spawnY = player.getY() + 1.0;
            double spawnZ = player.getZ() + lookVec.z * 3.0;
            // Each coordinate is floored, so z 5.9 becomes 5 and z -5.9 becomes -6.
            BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);

            // On null, creation or placement already failed and was logged inside spawnPokemon;
            // the player gets no chat message on this path.
            PokemonEntity entity = spawnPokemon(serverLevel, pokemon, spawnPos);
            if (entity == null) {
                return false;
            }

            spawnMespritEffect(serverLevel, spawnPos);

            // Unique spawn messages based on shiny status
            if (isShiny) {
                player.sendSystemMessage(
                    Component.literal("The Proof of Conquest overflows with psychic energy! ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .append(Component.literal("A SHINY Mesprit appears!")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                    Component.literal("The Proof of Conquest resonates with emotion! ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .append(Component.literal("A Mesprit appears!")
                            .withStyle(ChatFormatting.BLUE, ChatFormatting.BOLD))
                );
            }

            player.sendSystemMessage(Component.literal("You've received a Mesprit's Plume!")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));

            LegendaryMonuments.LOGGER.info("Spawned {} Mesprit for player {}",
                    isShiny ? "shiny" : "regular",
                    player.getName().getString());

            // A non-ServerPlayer skips the advancement and quest credit while the summon still
            // returns true.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.MESPRIT_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "mesprit");
            }
            return true;

        } catch (Exception e) {
            // Catches failures outside spawnPokemon, such as property creation or chat;
            // spawnPokemon reports its own failures as null.
            LegendaryMonuments.LOGGER.error("Failed to spawn Mesprit", e);
            player.sendSystemMessage(
                    Component.literal("The Proof of Conquest fails to resonate.")
                            .withStyle(ChatFormatting.RED)
            );
            return false;
        }
    }

    /**
     * Creates, raises IVs, then places the entity; any Throwable becomes a null result after
     * logging its message.
     */
    private PokemonEntity spawnPokemon(ServerLevel world, Pokemon pokemon, BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) {
                return null;
            }

            // Runs before placement so the entity appears with its adjusted IVs.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

            // The entity is centred horizontally on the block and stands on its floor: block (5,
            // 70, -6) becomes (5.5, 70, -5.5). A false return counts as failure.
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
        // Adds one translated line in light purple ahead of the base Item's lines.
        tooltipComponents.add(Component.translatable("item.legendarymonuments.proof_of_conquest_m.tooltip.1")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Mesprit — Emotion Pokémon. Plays the summoning sounds and a pink/purple
     * particle display with hearts around the spawn position.
     */
    private void spawnMespritEffect(ServerLevel world, BlockPos pos) {
        RandomSource random = world.getRandom();

        // ── SOUNDS ──────────────────────────────────────────────────────────────────
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
              SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 0.8f, 1.5f);
    // Both opening sounds play at the same position in the same tick, so they are heard together.
    world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
              SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.0f, 1.3f);

        // ── CENTRAL ENCHANT COLUMN ───────────────────────────────────────────────────
        for (int height = 0; height < 10; height++) {
            // Ten layers 0.4 blocks apart rise from the floor to 3.6 blocks, each with 15 enchant
            // particles spread 1.5 horizontally.
            world.sendParticles(
                ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + height * 0.4, pos.getZ() + 0.5,
                15, 1.5, 0.1, 1.5, 0.1
            );
        }

        // ── EMOTIONAL AURA — pink and purple ────────────────────────────────────────
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.4f, 0.8f), 1.5f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            120, 3.0, 2.0, 3.0, 0.05
        );
        // The colour vector is RGB from 0 to 1 followed by size, giving a darker purple at size
        // 1.0 on top of the 120 pink particles.
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(0.8f, 0.2f, 0.6f), 1.0f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            80, 3.0, 2.0, 3.0, 0.05
        );

        // ── HEART PARTICLES ─────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.HEART,
            pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            20, 2.0, 1.0, 2.0, 0.1
        );

        // ── PORTAL PARTICLES ────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.PORTAL,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            100, 2.0, 2.0, 2.0, 0.3
        );

        // ── END_ROD ─────────────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.END_ROD,
            pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            40, 0.3, 1.2, 0.3, 0.05
        );

        // ── RING OF PINK PARTICLES ─────────────────────────────────────────────────
        for (int i = 0; i < 32; i++) {
            // Thirty-two steps of π/16 place a point every 11.25 degrees on a circle of radius
            // 3.5; i = 16 gives π, 3.5 blocks along -x. The circle is centred on the block corner
            // rather than the +0.5 centre.
            double angle = (i * Math.PI) / 16;
            world.sendParticles(
                new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.3f, 0.7f), 1.0f),
                pos.getX() + Math.cos(angle) * 3.5,
                pos.getY() + 0.5,
                pos.getZ() + Math.sin(angle) * 3.5,
                1, 0.1, 0.1, 0.1, 0.0
            );
        }

        // ── SOUL PARTICLES ──────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.SOUL,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            60, 2.0, 1.5, 2.0, 0.05
        );

        // ── CENTRAL BURST ───────────────────────────────────────────────────────────
        world.sendParticles(
            ParticleTypes.ENCHANT,
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            150, 4.0, 0.1, 4.0, 0.1
        );
        // Hearts start 2 blocks up here, above the flat enchant burst before it.
        world.sendParticles(
            ParticleTypes.HEART,
            pos.getX() + 0.5, pos.getY() + 2, pos.getZ() + 0.5,
            15, 1.5, 1.0, 1.5, 0.05
        );

        // ── PINK-WHITE COLLISION ────────────────────────────────────────────────────
        world.sendParticles(
            new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.5f, 0.9f), 2.0f),
            pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            80, 2.0, 2.0, 2.0, 0.1
        );

        // ── SCATTERED HEARTS — random positions around the spawn ──────────────────────
        for (int i = 0; i < 8; i++) {
            // Each offset is (value in [0, 1) - 0.5) * 4, so in [-2, 2) around the block corner: a
            // draw of 0.75 gives +1.0.
            double heartX = pos.getX() + (random.nextDouble() - 0.5) * 4.0;
            double heartZ = pos.getZ() + (random.nextDouble() - 0.5) * 4.0;
            // Count 1 with zero horizontal spread keeps each heart at its random point, spread
            // only 0.5 vertically.
            world.sendParticles(
                ParticleTypes.HEART,
                heartX, pos.getY() + 0.5, heartZ,
                1, 0.0, 0.5, 0.0, 0.02
            );
        }

        // ── CLOSING SOUNDS ──────────────────────────────────────────────────────────
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 0.8f, 1.5f);
        // The closing pair also plays together, ending the display at the spawn position.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 0.8f, 1.5f);
    }
}
