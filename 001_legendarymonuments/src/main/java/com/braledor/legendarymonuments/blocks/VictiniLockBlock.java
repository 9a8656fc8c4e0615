/*
 * Defines an unbreakable directional block that reacts to a player holding a Liberty Pass. It
 * spends the pass, spawns a level-60 Victini five blocks behind its facing and emits a redstone
 * signal for a fixed time. The block entity remembers which players have used this lock, so each
 * player can trigger it once. Powering is a state flag: a use sets POWERED and schedules a tick,
 * tick clears it, and the signal methods read it.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.VictiniLockBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class VictiniLockBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * Redstone pulse length in game ticks; 12000 is ten minutes at the normal 20 ticks per second.
     */
    public static final int ACTIVE_TICKS = 12000;
    /**
     * The constructor takes no arguments, so a constant unit codec is enough.
     */
    public static final MapCodec<VictiniLockBlock> CODEC = MapCodec.unit(VictiniLockBlock::new);

    public VictiniLockBlock() {
        // Hardness -1 makes it unbreakable by mining, the huge resistance survives explosions, and
        // with no loot table nothing drops.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_RED)
                .strength(-1.0F, 3600000.0F)
            .requiresCorrectToolForDrops()
            .noLootTable());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces back toward the placer, which in turn decides where Victini spawns.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation that maps the current facing onto its mirror image.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VictiniLockBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return state.getValue(POWERED);
    }

    @Override
    public int getSignal(BlockState blockState, BlockGetter blockAccess, BlockPos pos, Direction side) {
        return blockState.getValue(POWERED) ? 15 : 0;
    }

    @Override
    public int getDirectSignal(BlockState blockState, BlockGetter blockAccess, BlockPos pos, Direction side) {
        // The strong signal equals the weak one, so the lock also powers blocks through the solid
        // block it touches.
        return getSignal(blockState, blockAccess, pos, side);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hitResult) {
        ItemStack held = player.getMainHandItem();

        // The client only reports success; every check and change happens on the server.
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = world.getBlockEntity(pos);
        if (!(be instanceof VictiniLockBlockEntity lockBE)) {
            return InteractionResult.PASS;
        }

        if (!held.is(ModItems.LIBERTY_PASS)) {
            return InteractionResult.PASS;
        }

        // A repeat user gets CONSUME, so the interaction ends without spending another pass.
        if (lockBE.hasPlayerUsed(player)) {
            player.displayClientMessage(
                    Component.literal("This lock has already responded to your Liberty Pass.")
                            .withStyle(ChatFormatting.RED),
                    true);
            return InteractionResult.CONSUME;
        }

        // The pass and the player's use are recorded before the spawn attempt, so a failed spawn
        // below leaves both spent.
        if (!player.isCreative()) {
            held.shrink(1);
        }
        lockBE.markPlayerUsed(player);

        // Emit a redstone signal for a while; tick() switches it off again
        if (!state.getValue(POWERED)) {
            // Only an unpowered lock starts the pulse, so another use during the 12000 ticks does
            // not restart the timer.
            world.setBlockAndUpdate(pos, state.setValue(POWERED, true));
            world.scheduleTick(pos, this, ACTIVE_TICKS);
            world.updateNeighborsAt(pos, this);
        }

        if (world instanceof ServerLevel serverLevel) {
            Direction facing = state.getValue(FACING);
            // Five blocks opposite FACING and one up: a lock at (0, 64, 0) facing north spawns
            // Victini centered at (0.5, 65, 5.5).
            BlockPos spawnPos = pos.relative(facing.getOpposite(), 5).above();

            try {
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("victini");
                props.setLevel(60);
                // A fresh random source on each use; with a configured chance of 0.01, nextDouble
                // falls below it about one time in a hundred.
                boolean shiny = RandomSource.create().nextDouble() < GameplayConfig.regularShinyChance();
                if (shiny) {
                    props.setShiny(true);
                }
                Pokemon pokemon = props.create();

                PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(serverLevel, pokemon);
                // If either spawn helper fails, the method returns early and skips the effects,
                // messages and quest credit.
                if (entity == null) {
                    return InteractionResult.CONSUME;
                }
                PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
                if (!CobblemonSpawnHelper.moveToAndSpawn(serverLevel, entity,
                    spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0, 0)) return InteractionResult.CONSUME;

                LegendaryEffects.spawnLegendaryEffect(serverLevel, spawnPos);

                if (shiny) {
                player.sendSystemMessage(
                    Component.literal("A radiant presence fills the air! ")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .append(Component.literal("A SHINY Victini appears!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                } else {
                    player.sendSystemMessage(
                        Component.literal("Victory burns bright! ")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .append(Component.literal("Victini appears!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                }

                // Advancement and quest credit need a server player; any other Player only gets
                // the message.
                if (player instanceof ServerPlayer sp) {
                ModTriggers.VICTINI_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "victini");
                }

            } catch (Exception e) {
                // Any exception while building or spawning is logged, and the use still returns
                // CONSUME.
                LegendaryMonuments.LOGGER.error("Error spawning Victini", e);
            }
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        // The POWERED check ignores a scheduled tick that finds the lock already off.
        if (state.getValue(POWERED)) {
            world.setBlockAndUpdate(pos, state.setValue(POWERED, false));
            world.updateNeighborsAt(pos, this);
        }
    }
}
