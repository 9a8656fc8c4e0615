/*
 * A lock block that is opened by using it with one of its accepted key items. Opening it takes one
 * key, marks the block activated, runs a hook that subclasses can override, and schedules a tick
 * 40 ticks later. That tick removes, without drops, every block in range whose registry id is in
 * the breakable set, and then destroys the lock. The range is a cube or a vertical plane across
 * the facing, spread clearRadius blocks each way and clipped to the world's build height.
 */
package com.braledor.legendarymonuments.blocks.locks;

import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public class AreaClearingLockBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ACTIVATED = BooleanProperty.create("activated");
    /**
     * Keys and breakable ids are fixed for each instance when it is built; hash sets keep the
     * checks in the clearing loops cheap.
     */
    private final Set<Item> acceptedKeys = new HashSet<>();
    private final Set<ResourceLocation> breakableBlockIds;
    private final int clearRadius;
    private final boolean cubic;
    /**
     * The codec builds a lock with no keys and no breakable ids, radius 7, in plane mode.
     */
    public static final MapCodec<AreaClearingLockBlock> CODEC = MapCodec.unit(
            () -> new AreaClearingLockBlock(new Item[0], new ResourceLocation[0], 7, false)
    );

    public AreaClearingLockBlock(Item[] items, ResourceLocation[] breakableBlockIds, int clearRadius, boolean cubic) {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .strength(-1.0F, 3600000.0F)
                .requiresCorrectToolForDrops()
                .noLootTable());
        // Duplicate entries in either array collapse to one in the sets.
        for (Item i : items) this.acceptedKeys.add(i);
        this.breakableBlockIds = new HashSet<>();
        for (ResourceLocation id : breakableBlockIds) this.breakableBlockIds.add(id);
        this.clearRadius = clearRadius;
        this.cubic = cubic;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(ACTIVATED, false));
    }

    @Override
    public MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVATED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing points back at the placing player; in plane mode it decides which axis the
        // cleared wall runs along.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client answers SUCCESS without checking anything; the key check and all changes
        // happen on the server.
        if (world.isClientSide()) return InteractionResult.SUCCESS;
        // The empty-hand path reads the main hand, which is also where a fallthrough from
        // useItemOn lands.
        ItemStack held = player.getMainHandItem();
        if (tryActivate(state, world, pos, player, held)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        if (tryActivate(state, world, pos, player, stack)) {
            return ItemInteractionResult.SUCCESS;
        }
        // Lets the game fall through to useWithoutItem, which tries again with the main-hand item.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    private boolean tryActivate(BlockState state, Level world, BlockPos pos, Player player, ItemStack held) {
        // The ACTIVATED test means a lock that is waiting for its tick cannot take a second key or
        // start a second activation.
        if (world.isClientSide() || state.getValue(ACTIVATED) || !acceptedKeys.contains(held.getItem())) {
            return false;
        }
        // Removes one key from the stack that was used.
        held.shrink(1);
        // Flag 3 notifies neighbours and sends the change to clients; ACTIVATED stays true until
        // the tick destroys the lock.
        world.setBlock(pos, state.setValue(ACTIVATED, true), 3);
        // The cast holds because client-side calls returned above.
        onActivated((ServerLevel) world, pos, state);
        // 40 ticks is two seconds at the normal 20 ticks per second.
        world.scheduleTick(pos, this, 40);
        return true;
    }

    /**
     * Does nothing by default; it runs after ACTIVATED is set and before the clearing tick is
     * scheduled.
     */
    protected void onActivated(ServerLevel world, BlockPos pos, BlockState state) {
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        if (cubic) {
            clearCubic(world, pos);
        } else {
            clearVerticalPlane(world, pos, state);
        }
        // The lock removes itself last and drops nothing.
        world.destroyBlock(pos, false);
    }

    private void clearCubic(ServerLevel world, BlockPos pos) {
        // Only Y is clipped to the build limits; X and Z use the full radius.
        int minY = Math.max(world.getMinBuildHeight(), pos.getY() - clearRadius);
        int maxY = Math.min(world.getMaxBuildHeight() - 1, pos.getY() + clearRadius);
        // Each side is 2 × radius + 1 blocks, so radius 7 checks 15 × 15 × 15 = 3375 positions.
        for (int x = pos.getX() - clearRadius; x <= pos.getX() + clearRadius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = pos.getZ() - clearRadius; z <= pos.getZ() + clearRadius; z++) {
                    BlockPos target = new BlockPos(x, y, z);
                    // Blocks match by registry id, so the set can name blocks from other mods.
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(world.getBlockState(target).getBlock());
                    if (breakableBlockIds.contains(id)) {
                        world.destroyBlock(target, false);
                    }
                }
            }
        }
    }

    private void clearVerticalPlane(ServerLevel world, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        int minY = Math.max(world.getMinBuildHeight(), pos.getY() - clearRadius);
        int maxY = Math.min(world.getMaxBuildHeight() - 1, pos.getY() + clearRadius);

        // A north or south facing gives a wall spanning X at the lock's own Z; radius 7 covers 15
        // blocks wide and up to 15 tall.
        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
            int z = pos.getZ();
            for (int x = pos.getX() - clearRadius; x <= pos.getX() + clearRadius; x++) {
                for (int y = minY; y <= maxY; y++) {
                    BlockPos target = new BlockPos(x, y, z);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(world.getBlockState(target).getBlock());
                    if (breakableBlockIds.contains(id)) {
                        world.destroyBlock(target, false);
                    }
                }
            }
        } else {
            // An east or west facing gives a wall spanning Z at the lock's own X.
            int x = pos.getX();
            for (int z = pos.getZ() - clearRadius; z <= pos.getZ() + clearRadius; z++) {
                for (int y = minY; y <= maxY; y++) {
                    BlockPos target = new BlockPos(x, y, z);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(world.getBlockState(target).getBlock());
                    if (breakableBlockIds.contains(id)) {
                        world.destroyBlock(target, false);
                    }
                }
            }
        }
    }
}
