/*
 * Turns an awakened aurora block into a Xerneas summon. An empty-hand use on the server plays a
 * particle effect and two sounds. It then queues a task on the server thread that clears nearby
 * aurora blocks, removes this block and spawns a level 70 Xerneas on top of where it stood. Only
 * when the spawn succeeds does the player get a message, and a ServerPlayer also fires the summon
 * advancement trigger and completes the "xerneas" quest.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class AuroraXLogActivatedBlock extends DirectionalBlock {

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * simpleCodec builds the codec from the constructor, so the block is rebuilt from its
     * Properties alone; codec() hands out this one shared instance.
     */
    public static final MapCodec<AuroraXLogActivatedBlock> CODEC =
            AuroraXLogActivatedBlock.simpleCodec(AuroraXLogActivatedBlock::new);

    @Override
    public MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    public AuroraXLogActivatedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north, and placement replaces this facing through
        // getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the placer: a player looking north gets a FACING of south.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    // Right-click with empty hand: spawn Xerneas
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the side that gets past this check casts level to ServerLevel and spawns, so the
        // summon happens once.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The cast holds because client-side calls returned just above.
        spawnXerneas((ServerLevel) level, pos, player);
        return InteractionResult.SUCCESS;
    }

    private void spawnXerneas(ServerLevel world, BlockPos pos, Player player) {
        LegendaryEffects.spawnXerneasEffect(world, pos);
        // A null player argument sends both sounds to everyone nearby, the user included, rather
        // than skipping one player.
        world.playSound(null, pos,
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1f, 0.7f);
        world.playSound(null, pos,
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.9f, 1.3f);

        // Deferred to the server task queue
        world.getServer().execute(() -> {
            // Break all Aurora Logs/Wood/X-Logs within the radius
            breakAuroraAround(world, pos, 50);

            // Passing false removes the block without dropping items.
            world.destroyBlock(pos, false);
            try {
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("xerneas");
                props.setLevel(70);

                Pokemon pokemon = props.create();
                PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
                // A null entity ends the task quietly, but the aurora blocks and this block are
                // already gone by this point.
                if (entity == null) return;

                // Adding 0.5 on X and Z centres the spawn on the block column, and adding 1 on Y
                // puts it one block above the removed block's base.
                double entityX = pos.getX() + 0.5;
                double entityY = pos.getY() + 1;
                double entityZ = pos.getZ() + 0.5;
                // A false result stops before the message, trigger and quest, so a failed spawn
                // rewards nothing.
                if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity, entityX, entityY, entityZ, 0f, 0f)) return;

                player.displayClientMessage(Component.literal("Xerneas answers the aurora.")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);

                // The advancement trigger and quest completion apply only to ServerPlayer players.
                if (player instanceof ServerPlayer sp) {
                    ModTriggers.XERNEAS_SUMMONED.trigger(sp);
                    QuestCompletionTracker.complete(sp, "xerneas");
                }
            } catch (Throwable t) {
                // Catching Throwable keeps any failure in creation or spawning from escaping the
                // queued server task; it is only printed.
                t.printStackTrace();
            }
        });
    }

    /**
     * Scans a cube reaching radius blocks from center on each axis, ends included: radius 50 gives
     * 101 × 101 × 101 = 1,030,301 positions, read one at a time.
     */
    private void breakAuroraAround(ServerLevel world, BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos check = center.offset(x, y, z);
                    BlockState state = world.getBlockState(check);
                    Block block = state.getBlock();
                    // Blocks are matched by identity against the registered instances, so any
                    // state of these four blocks counts, this activated block included.
                    if (block == ModBlocks.AURORA_LOG
                            || block == ModBlocks.AURORA_WOOD
                            || block == ModBlocks.AURORA_X_LOG
                            || block == ModBlocks.AURORA_X_LOG_ACTIVATED) {
                        // The block is destroyed without drops, the same as the summoning block
                        // itself.
                        world.destroyBlock(check, false);
                    }
                }
            }
        }
    }


}
