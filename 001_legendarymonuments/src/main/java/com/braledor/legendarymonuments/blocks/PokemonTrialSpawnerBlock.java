/*
 * Declares a block that owns a PokemonTrialSpawnerBlockEntity and carries two state values, the
 * vanilla trial spawner state and the ominous flag. A new block starts INACTIVE and not ominous.
 * getTicker wires the block entity's serverTick in on the server side only, so all spawning
 * behaviour lives in the block entity and this class only defines state, rendering and entity
 * creation.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The block of PokemonTrialSpawnerBlockEntity. It holds the trial state machine's state and the
 * ominous flag; the block entity reads and writes both and ticks on the server only.
 */
public class PokemonTrialSpawnerBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone; codec() must return this same
     * instance.
     */
    public static final MapCodec<PokemonTrialSpawnerBlock> CODEC = simpleCodec(PokemonTrialSpawnerBlock::new);
    /**
     * Reused from BlockStateProperties rather than declared anew, so the state keys and values
     * match those of the vanilla trial spawner.
     */
    public static final EnumProperty<TrialSpawnerState> TRIAL_SPAWNER_STATE = BlockStateProperties.TRIAL_SPAWNER_STATE;
    public static final BooleanProperty OMINOUS = BlockStateProperties.OMINOUS;

    public PokemonTrialSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // setValue only works for properties added in createBlockStateDefinition; with either one
        // missing, this constructor would throw.
        registerDefaultState(stateDefinition.any()
                .setValue(TRIAL_SPAWNER_STATE, TrialSpawnerState.INACTIVE)
                .setValue(OMINOUS, false));
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TRIAL_SPAWNER_STATE, OMINOUS);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default, so without this override the block's
        // model would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Called once for each placed block, with that block's position and state.
        return new PokemonTrialSpawnerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get null before the lambda is built, so the cast to ServerLevel only ever
        // runs on a server level; createTickerHelper also returns null unless type is
        // POKEMON_TRIAL_SPAWNER_BE.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.POKEMON_TRIAL_SPAWNER_BE,
                (tickLevel, pos, tickState, spawner) -> spawner.serverTick((ServerLevel) tickLevel, pos, tickState));
    }
}
