/*
 * Turns a cauldron of shadow ichor into a summoning altar: when a shadowy cowl and an old
 * fighter's towel item both lie in or just above it, it consumes them, plays a burst of sounds,
 * particles and Darkness, removes itself and spawns a level 50 Marshadow. The static interaction
 * map lets a plain bucket take the ichor back out, while registerCauldronInteractions adds the
 * reverse path to the vanilla empty cauldron. Scheduled ticks, random ticks and entities inside
 * the block all funnel into the same checkForSummoning, which runs the effects, block removal and
 * spawn in that order.
 */
package com.braledor.legendarymonuments.fluids;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;

public class ShadowCauldronBlock extends AbstractCauldronBlock {
    /**
     * The block has no configurable properties, so a unit codec that just calls the no-argument
     * constructor is enough.
     */
    public static final MapCodec<ShadowCauldronBlock> CODEC = MapCodec.unit(ShadowCauldronBlock::new);
    
    public static final CauldronInteraction.InteractionMap SHADOW_INTERACTIONS = CauldronInteraction.
            newInteractionMap("shadow_ichor");
    
    static {
        // The fill predicate always returns true, so a bucket can always be filled here;
        // fillBucket then swaps the block for a plain empty cauldron.
        SHADOW_INTERACTIONS.map().put(
            Items.BUCKET,
            (state, world, pos, player, hand, stack) ->
                CauldronInteraction.fillBucket(
                    state, world, pos, player, hand, stack,
                    new ItemStack(ModItems.SHADOW_ICHOR_BUCKET),
                    cauldronState -> true,
                    SoundEvents.BUCKET_FILL
                )
        );
    }

    /**
     * Must run after ModItems and ModBlocks are initialised, since it reads both; it lets an ichor
     * bucket emptied into a vanilla empty cauldron place this block.
     */
    public static void registerCauldronInteractions() {
        CauldronInteraction.EMPTY.map().put(
            ModItems.SHADOW_ICHOR_BUCKET,
            (state, world, pos, player, hand, stack) ->
                CauldronInteraction.emptyBucket(
                    world, pos, player, hand, stack,
                    ModBlocks.SHADOW_CAULDRON.defaultBlockState(),
                    SoundEvents.BUCKET_EMPTY
                )
        );
    }
    
    public ShadowCauldronBlock() {
        super(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops()
            .strength(2.0f)
            .pushReaction(PushReaction.BLOCK),
            SHADOW_INTERACTIONS
        );
    }

    @Override
    public MapCodec<? extends AbstractCauldronBlock> codec() {
        return CODEC;
    }
    
    /**
     * There is only one fill level, so the cauldron always counts as full.
     */
    @Override
    public boolean isFull(BlockState state) {
        return true;
    }
    
    /**
     * Random ticks give a periodic summoning check even when nothing falls into the cauldron.
     */
    @Override
    public boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        checkForSummoning(world, pos);
    }
    
    @Override
    public void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        checkForSummoning(world, pos);
    }
    
    /**
     * Items dropped into the cauldron trigger the check at once; the client side is skipped
     * because summoning changes world state, and the base behaviour still runs afterwards.
     */
    @Override
    public void entityInside(BlockState state, Level world, BlockPos pos, Entity entity) {
        if (!world.isClientSide && world instanceof ServerLevel serverWorld) {
            checkForSummoning(serverWorld, pos);
        }
        super.entityInside(state, world, pos, entity);
    }

    private void checkForSummoning(ServerLevel world, BlockPos pos) {
        // The box reaches half a block past each side and 2.5 blocks up, so for a cauldron at (10,
        // 64, 10) it covers x and z 9.5 to 11.5 and y 64 to 66.5.
        AABB searchBox = new AABB(
            pos.getX() - 0.5, pos.getY(), pos.getZ() - 0.5,
            pos.getX() + 1.5, pos.getY() + 2.5, pos.getZ() + 1.5
        );
        
        List<ItemEntity> items = world.getEntitiesOfClass(ItemEntity.class, searchBox);
        
        ItemEntity cowlEntity = null;
        ItemEntity towelEntity = null;
        
        // Only the first matching entity of each kind is kept, and the else-if stops one entity
        // filling both slots.
        for (ItemEntity ie : items) {
            if (cowlEntity == null && ie.getItem().is(ModItems.SHADOWY_COWL)) {
                cowlEntity = ie;
            } else if (towelEntity == null && ie.getItem().is(ModItems.OLD_FIGHTERS_TOWEL)) {
                towelEntity = ie;
            }
        }

        // Discarding removes whole item entities, so a stack of several cowls is consumed at once;
        // the block is destroyed without drops before spawning, which also ends any further ticks
        // on this block.
        if (cowlEntity != null && towelEntity != null) {
            cowlEntity.discard();
            towelEntity.discard();
            
            spawnShadowEffects(world, pos);
            
            world.destroyBlock(pos, false);
            
            spawnMarshadow(world, pos);
        }
    }
    
    private void spawnShadowEffects(ServerLevel world, BlockPos pos) {
        // Effects are centred on the middle of the block.
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.5, cz = pos.getZ() + 0.5;
        world.playSound(null, cx, cy, cz, SoundEvents.WARDEN_AMBIENT, SoundSource.BLOCKS, 1.5f, 0.5f);
        world.playSound(null, cx, cy, cz, SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.BLOCKS, 1.0f, 0.8f);

        // Each ink particle gets a random horizontal angle and elevation, scaled by a value
        // between 0.05 and 0.35, with 0.1 added upward.
        for (int i = 0; i < 80; i++) {
            double angle = world.random.nextDouble() * Math.PI * 2;
            double yaw = world.random.nextDouble() * Math.PI * 2;
            double speed = world.random.nextDouble() * 0.3 + 0.05;
            double dx = Math.cos(angle) * Math.cos(yaw) * speed;
            double dy = Math.sin(yaw) * speed + 0.1;
            double dz = Math.sin(angle) * Math.cos(yaw) * speed;
            world.sendParticles(ParticleTypes.SQUID_INK, cx, cy + 0.5, cz, 1, dx, dy, dz, 0);
        }

        for (int i = 0; i < 60; i++) {
            // Smoke offsets fall between -1 and 1 block on each horizontal axis.
            double ox = (world.random.nextDouble() - 0.5) * 2;
            double oz = (world.random.nextDouble() - 0.5) * 2;
            world.sendParticles(ParticleTypes.LARGE_SMOKE, cx + ox, cy, cz + oz, 1, 0, 0.1, 0, 0.02);
        }

        for (int i = 0; i < 40; i++) {
            // Soul offsets are wider, between -1.5 and 1.5 blocks.
            double ox = (world.random.nextDouble() - 0.5) * 3;
            double oz = (world.random.nextDouble() - 0.5) * 3;
            world.sendParticles(ParticleTypes.SOUL, cx + ox, cy + 0.2, cz + oz, 1, 0, 0.05, 0, 0.01);
        }

        // Darkness lasts 100 ticks, five seconds, at the lowest amplifier, for players within
        // eight blocks of the block.
        world.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(8.0))
            .forEach(sp -> sp.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0)));
    }
    
    private void spawnMarshadow(ServerLevel world, BlockPos pos) {
        // The shiny roll compares a value in [0, 1) with the configured chance, so a chance of
        // 0.01 gives a one percent shiny.
        boolean isShiny = world.random.nextDouble() < GameplayConfig.regularShinyChance();
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("marshadow");
            properties.setLevel(50);
            if (isShiny) properties.setShiny(true);

            Pokemon pokemon = properties.create();
            PokemonEntity entity = new PokemonEntity(world, pokemon, CobblemonEntities.POKEMON);
            // IVs are adjusted on the entity before it is added to the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            
            // The Marshadow appears centred one block above where the cauldron stood.
            entity.moveTo(
                pos.getX() + 0.5,
                pos.getY() + 1.0,
                pos.getZ() + 0.5,
                0.0f, 0.0f
            );
            
            world.addFreshEntity(entity);

            // Every player within sixteen blocks gets the message, the advancement trigger and the
            // quest completion, not only the one who dropped the items.
            world.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(16.0))
                .forEach(sp -> {
                    sp.sendSystemMessage(isShiny
                        ? Component.literal("A SHINY Marshadow has emerged from the shadows!")
                            .withStyle(ChatFormatting.DARK_PURPLE)
                        : Component.literal("Marshadow has emerged from the shadows!")
                            .withStyle(ChatFormatting.DARK_GRAY));
                    ModTriggers.MARSHADOW_SUMMONED.trigger(sp);
                    QuestCompletionTracker.complete(sp, "marshadow");
                });
            
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Marshadow at {}", pos, e);
        }
    }
}
