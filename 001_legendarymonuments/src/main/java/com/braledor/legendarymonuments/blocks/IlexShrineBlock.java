/*
 * Runs a two-block shrine that summons Celebi. Placement sets the lower half facing the player's
 * horizontal direction, and setPlacedBy then adds the upper half above it. Breaking either half
 * clears the other, and each half's shape covers both blocks. On the server, using the shrine with
 * the GS ball in the main hand spawns a level 40 Celebi that may be shiny and has at least three
 * perfect IVs. It then clears both halves and uses up one ball unless the player is in creative
 * mode.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Two-block shrine. Both halves are this block, told apart by HALF: LOWER is the lower half
 * and UPPER the upper. Using a GS_BALL on either half spawns Celebi and removes both halves.
 */
public class IlexShrineBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * A full cube, reused for both halves and shifted by one block to make the combined outline.
     */
    private static final VoxelShape SHAPE = Shapes.block();

    public IlexShrineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The lower half is the default because getStateForPlacement always places a lower half,
        // and setPlacedBy derives the upper half from it.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();

        // Placement needs room for the upper half. The position must be at least two below
        // getMaxBuildHeight (a value of 320 allows a lower half up to y = 318), and the block above
        // must be replaceable in this context. Returning null refuses the placement.
        if (pos.getY() < level.getMaxBuildHeight() - 1 &&
                level.getBlockState(pos.above()).canBeReplaced(context)) {
            return this.defaultBlockState()
                    .setValue(FACING, context.getHorizontalDirection())
                    .setValue(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity entity, ItemStack stack) {
        BlockPos posAbove = pos.above();
        // Flag 3 updates neighbours and sends the change to clients, so the upper half appears for
        // everyone at once.
        level.setBlock(posAbove, state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // An upper half survives only while a lower half of this block sits directly below it. A
        // lower half falls back to the parent's rule.
        if (state.getValue(HALF) != DoubleBlockHalf.LOWER) {
            BlockState below = level.getBlockState(pos.below());
            return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
        return super.canSurvive(state, level, pos);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        DoubleBlockHalf half = state.getValue(HALF);
        if (half == DoubleBlockHalf.LOWER) {
            // Each half reports a two-block-tall shape so that the outline and hits cover the
            // whole shrine. With the lower half at y = 64, the box spans y 64 to 66, and the upper
            // half at y = 65 gives the same box.
            return Shapes.or(SHAPE, SHAPE.move(0, 1, 0));
        } else {
            return Shapes.or(SHAPE, SHAPE.move(0, -1, 0));
        }
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        DoubleBlockHalf half = state.getValue(HALF);
        BlockPos otherHalfPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherHalf = level.getBlockState(otherHalfPos);

        // The HALF check makes sure only the opposite half of a matching pair is cleared. Flag 35
        // is flag 3 plus suppressed drops, so the partner half gives no item, and level event 2001
        // plays the break particles and sound for it.
        if (otherHalf.is(this) && otherHalf.getValue(HALF) != half) {
            level.setBlock(otherHalfPos, Blocks.AIR.defaultBlockState(), 35);
            level.levelEvent(player, 2001, otherHalfPos, Block.getId(otherHalf));
        }

        // Returns the broken block's state as given back by the parent.
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The parent removal logic runs only when the block type actually changes, not when only
        // this block's HALF or FACING changes.
        if (!state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, isMoving);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client just reports success. The spawn, block removal and item use all happen on the
        // server, which also makes the ServerLevel cast below valid.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        ItemStack handStack = player.getMainHandItem();

        if (handStack.is(ModItems.GS_BALL)) {
            BlockPos spawnPos;

            // The spawn point is always the upper half's position, whichever half was clicked.
            if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
                spawnPos = pos.above();
            } else {
                spawnPos = pos;
            }

            playEffectsAndSpawnCelebi((ServerLevel) level, spawnPos, player);

            // Both positions are worked out from the lower half so that one use clears the pair no
            // matter which half was hit.
            BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
            BlockPos upperPos = lowerPos.above();

            level.setBlock(lowerPos, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(upperPos, Blocks.AIR.defaultBlockState(), 3);

            if (!player.isCreative()) {
                handStack.shrink(1);
            }

            return InteractionResult.SUCCESS;
        } else {
            // Passing true shows this hint in the action bar rather than in chat.
            player.displayClientMessage(Component.literal("This ancient Ilex Shrine seems to be awaiting a special pokeball...")
                    .withStyle(ChatFormatting.GREEN), true);
        }

        return InteractionResult.SUCCESS;
    }


    /**
     * This runs while the shrine blocks still exist, before the caller clears them. It returns
     * nothing, so the caller goes on to remove the blocks whether or not the spawn below succeeds.
     */
    private void playEffectsAndSpawnCelebi(ServerLevel level, BlockPos pos, Player player) {
        level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.0F);

        // Sends 50 particles spread 0.5 around the centre of the upper half.
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                50, 0.5, 0.5, 0.5, 0.1);

        // nextDouble lies in [0, 1), so a configured chance of 0.01 makes about one summon in a
        // hundred shiny, 0 never does, and 1 always does.
        boolean isShiny = level.getRandom().nextDouble() < GameplayConfig.regularShinyChance();
        try {
            // Parse a PokemonProperties string, then create and spawn
            PokemonProperties properties = PokemonProperties.Companion.parse("celebi level=40" + (isShiny ? " shiny=true" : ""));
            Pokemon pokemon = properties.create();

            PokemonEntity pokemonEntity = CobblemonSpawnHelper.createPokemonEntity(level, pokemon);
            // If the entity can't be created, the method stops here with no message, advancement
            // or quest credit.
            if (pokemonEntity == null) {
                return;
            }

            // IVs are adjusted before the entity is spawned into the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(pokemonEntity);
            // The entity is placed 1.2 blocks above the upper half's base, at the block centre. If
            // the spawn fails, the message and rewards are skipped.
            if (!CobblemonSpawnHelper.moveToAndSpawn(level, pokemonEntity, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 0F, 0F)) return;

            if (isShiny) {
                // Passing false sends these messages to chat rather than the action bar.
                player.displayClientMessage(Component.literal("The Ilex Shrine crumbles as a SHINY Celebi emerges from the flow of time!")
                        .withStyle(ChatFormatting.GOLD), false);
            } else {
                player.displayClientMessage(Component.literal("The Ilex Shrine crumbles as Celebi emerges from the flow of time!")
                        .withStyle(ChatFormatting.GREEN), false);
            }

            // Advancement and quest credit need a ServerPlayer, so other Player types get only the
            // message.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.CELEBI_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "celebi");
            }

        } catch (Exception e) {
            // Any exception from parsing, creating or spawning is logged here and not passed back
            // to the block interaction.
            LegendaryMonuments.LOGGER.error("Error spawning Celebi", e);
        }
    }
}
