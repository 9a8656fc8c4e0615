package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.EternatusCocoonBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.particles.ModParticles;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A 3x3x3 multiblock. Only the MAIN block holds the block entity and renders; the 26 extension
 * blocks only collide. Feeding 500 Galar particles into it summons Eternatus and removes the
 * structure.
 */
public class EternatusCocoonBlock extends MultiBlockBase implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private static final VoxelShape FULL_SHAPE = Shapes.block();

    public EternatusCocoonBlock(BlockBehaviour.Properties properties) {
        // The extension blocks draw nothing. noOcclusion stops them from hiding the faces of
        // neighbouring blocks.
        super(properties.noOcclusion());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(MAIN, true)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<EternatusCocoonBlock> codec() {
        return simpleCodec(EternatusCocoonBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A placed block is always the main block. It faces the placer's horizontal direction.
        return this.defaultBlockState()
                .setValue(MAIN, true)
                .setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public BlockPos[] getOccupiedPositions(BlockPos mainPos) {
        // The layout depends only on mainPos, so no world is needed here.
        return getOccupiedPositionsWithState(null, mainPos, this.defaultBlockState());
    }

    /**
     * 3x3x3 structure: 27 blocks
     * Spans -1..1 around mainPos on X and Z, and mainPos up to 2 blocks above on Y
     */
    public BlockPos[] getOccupiedPositionsWithState(LevelReader world, BlockPos mainPos, BlockState state) {
        // The order is y outer, then z, then x. Index 0 is mainPos.offset(-1, 0, -1) and index 4
        // is mainPos itself. Example: main at (10, 64, 10) covers x 9..11, y 64..66, z 9..11.
        BlockPos[] positions = new BlockPos[27]; // 3x3x3 = 27 blocks
        int index = 0;

        for (int y = 0; y < 3; y++) {
            for (int z = -1; z <= 1; z++) {
                for (int x = -1; x <= 1; x++) {
                    positions[index++] = mainPos.offset(x, y, z);
                }
            }
        }

        return positions;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Full cube collision for solid block appearance
        return FULL_SHAPE;
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // Make the block render at full brightness like a solid block
        return 1.0f;
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacentState, Direction direction) {
        // Hide all extension blocks
        // Only the main block renders - it's a 3x3x3 cube so it looks solid
        if (!state.getValue(MAIN)) {
            return true; // Skip rendering all extension blocks
        }
        // For main blocks, cull faces adjacent to other EternatusCocoon blocks
        // This prevents internal faces from rendering when multiblocks are placed adjacent to each other
        if (adjacentState.is(this)) {
            return true;
        }
        // For main blocks adjacent to other blocks, use the default logic
        return super.skipRendering(state, adjacentState, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the main block gets a block entity. Clicks on extensions are redirected to it
        // through findMainBlock.
        return state.getValue(MAIN) ? new EternatusCocoonBlockEntity(pos, state) : null;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; all state changes happen on the server.
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // Get main block position
        BlockPos mainPos;
        if (state.getValue(MAIN)) {
            // This IS the main block
            mainPos = pos;
        } else {
            // This is an extension block, find the main
            Optional<BlockPos> optMainPos = findMainBlock(world, pos, state);
            if (optMainPos.isEmpty()) {
                // FAIL is returned when an extension block has no main block to resolve to.
                return InteractionResult.FAIL;
            }
            mainPos = optMainPos.get();
        }

        // PASS is returned if the main position holds no cocoon block entity.
        if (world.getBlockEntity(mainPos) instanceof EternatusCocoonBlockEntity eternatusEntity) {
            // Check if Eternatus is already ready to spawn
            if (eternatusEntity.isReady()) {
                // Spawn the Eternatus
                spawnEternatus((ServerLevel) world, mainPos, player);
                return InteractionResult.SUCCESS;
            }

            // Check if player has any Galar particles
            boolean hasParticles = player.getInventory().hasAnyMatching(stack -> stack.is(ModItems.GALAR_PARTICLE));
            if (!hasParticles) {
                player.displayClientMessage(Component.literal("You don't have any galar particles")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                return InteractionResult.SUCCESS;
            }

            // player used particles
            boolean readyToBreak = eternatusEntity.consumeGalarParticles(player);
            // consumeGalarParticles returns true once the structure is ready, and then it spawns
            // straight away. The "/500" in the progress text is literal and is not read from the
            // block entity.
            if (!readyToBreak) {
                ((ServerLevel) world).playSound(null, mainPos.getX() + 0.5, mainPos.getY() + 0.5, mainPos.getZ() + 0.5,
                    SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1.0F, 1.5F);
                player.displayClientMessage(Component.literal(eternatusEntity.getParticlesConsumed() + "/500 galar particles consumed")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            } else {
                // Structure just got ready, spawn it immediately
                spawnEternatus((ServerLevel) world, mainPos, player);
            }

            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Particles and sound play immediately. Block removal and the spawn are queued with
     * server.execute, so they run after this use interaction has returned.
     */
    private void spawnEternatus(ServerLevel world, BlockPos pos, Player player) {
        // Spawn position: middle of the structure (main + 1 on Y axis)
        BlockPos middlePos = pos.above();

        // Create particle explosion
        createParticleExplosion(world, middlePos);

        // Play explosion sound
        world.playSound(null, middlePos.getX(), middlePos.getY(), middlePos.getZ(),
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0F, 0.8F);

        // Remove all blocks of this type in the 3x3x3 structure area
        world.getServer().execute(() -> {
            // The footprint starts at the origin below the main block, so cocoon blocks of an
            // adjacent structure are left in place.
            BlockPos[] positions = getOccupiedPositionsWithState(world, pos.below(), world.getBlockState(pos.below()));
            for (BlockPos blockPos : positions) {
                if (world.getBlockState(blockPos).is(this)) {
                    world.removeBlock(blockPos, false);
                }
            }

        // Spawn Eternatus level 70
        boolean isShiny = world.getRandom().nextDouble() < GameplayConfig.regularShinyChance();
        // nextDouble() is in [0, 1). A shiny chance of 0 never rolls shiny, and a chance of 1 or
        // more always does.
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("eternatus");
            properties.setLevel(70);
            if (isShiny) {
                properties.setShiny(true);
            }
            Pokemon pokemon = properties.create();

            Entity entity = null;
            // The entity is built through the first public 3-argument constructor that accepts
            // (world, pokemon, type). Failures are swallowed. If none succeeds, nothing spawns,
            // but the message, advancement and quest completion still happen.
            for (var ctor : PokemonEntity.class.getConstructors()) {
                if (ctor.getParameterCount() == 3) {
                    try {
                        entity = (Entity) ctor.newInstance(world, pokemon, CobblemonEntities.POKEMON);
                        break;
                    } catch (Exception ignored) { }
                }
            }

                if (entity != null) {
                    // IVs are adjusted before the entity is added to the world.
                    PerfectIvHelper.enforceAtLeastThreePerfectIvs((PokemonEntity) entity);
                    // The entity is centred on X and Z and stands on the bottom of the middle
                    // layer.
                    entity.setPos(middlePos.getX() + 0.5, middlePos.getY(), middlePos.getZ() + 0.5);
                    world.addFreshEntity(entity);
                }

                // Send message based on shiny status
                Component message = isShiny
                    ? Component.literal("Shiny Eternatus is here, brace yourself for annihilation").withStyle(ChatFormatting.GOLD)
                    : Component.literal("Eternatus is here, brace yourself for annihilation").withStyle(ChatFormatting.LIGHT_PURPLE);

                // The advancement and quest completion only apply to a ServerPlayer.
                if (player instanceof ServerPlayer sp) { ModTriggers.ETERNATUS_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "eternatus"); }
                player.sendSystemMessage(message);
            } catch (Exception e) {
                // Only the exception message is logged. By this point the blocks are already gone,
                // so a failed spawn consumes the structure.
                LegendaryMonuments.LOGGER.error("Error spawning Eternatus: {}", e.getMessage());
            }
        });
    }

    /**
     * Offsets are drawn in a 6x6x6 cube and kept only inside radius 3. That keeps about 52% (113.1
     * / 216), so roughly 262 of the 500 tries spawn a particle.
     */
    private void createParticleExplosion(ServerLevel world, BlockPos centerPos) {
        // Spawn up to 500 particles in a sphere from the center
        for (int i = 0; i < 500; i++) {
            // Generate random position in a cube
            double offsetX = (world.random.nextDouble() * 6.0 - 3.0F);
            double offsetY = (world.random.nextDouble() * 6.0 - 3.0F);
            double offsetZ = (world.random.nextDouble() * 6.0 - 3.0F);

            // Only spawn particles within a radius of 3
            if (offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ <= 9) {
                double x = centerPos.getX() + 0.5 + offsetX;
                double y = centerPos.getY() + 0.5 + offsetY;
                double z = centerPos.getZ() + 0.5 + offsetZ;

                // Random velocity outward from center
                double velocityFactor = 0.15 + world.random.nextDouble() * 0.3;
                // velocityFactor is in [0.15, 0.45), so the push points away from the centre and
                // scales with distance. An offset of 2 gives 0.3 to 0.9.
                double velocityX = offsetX * velocityFactor;
                double velocityY = offsetY * velocityFactor;
                double velocityZ = offsetZ * velocityFactor;

                // Randomly choose one of the three particle types
                SimpleParticleType particle;
                // nextInt(3) yields 0 to 2, so the default branch takes the value 2 and each type
                // is equally likely.
                int particleType = world.random.nextInt(3);
                switch (particleType) {
                    case 0:
                        particle = ModParticles.GROW1;
                        break;
                    case 1:
                        particle = ModParticles.GROW2;
                        break;
                    default:
                        particle = ModParticles.GROW3;
                        break;
                }

                world.sendParticles(particle,
                    x, y, z,
                    0, // count
                    velocityX, velocityY, velocityZ, // velocity
                    0.1 // speed
                );
            }
        }
    }

    // Override to find main block position (needed for block entity lookup)
    @Override
    public Optional<BlockPos> findMainBlock(Level world, BlockPos pos, BlockState state) {
        // Call parent implementation from MultiBlockBase
        return super.findMainBlock(world, pos, state);
    }
}
