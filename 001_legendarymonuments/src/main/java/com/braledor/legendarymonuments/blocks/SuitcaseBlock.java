/*
 * Defines a small block that turns to face the player who places it and picks one of four
 * 12×12×12-pixel hitboxes to match. Facing is its only block-state property, so placement, shape
 * lookup and the codec all work from that one value.
 */
package com.braledor.legendarymonuments.blocks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SuitcaseBlock extends HorizontalDirectionalBlock {

    /**
     * Block.box takes pixel coordinates from 0 to 16. Each box is the same size, shifted one pixel
     * toward the side it faces: NORTH spans z 1–13, so it sits one pixel from the north edge and
     * three from the south.
     */
    private static final VoxelShape SHAPE_NORTH = Block.box(2, 0, 1,  14, 12, 13);
    private static final VoxelShape SHAPE_EAST  = Block.box(3, 0, 2,  15, 12, 14);
    private static final VoxelShape SHAPE_SOUTH = Block.box(2, 0, 3,  14, 12, 15);
    private static final VoxelShape SHAPE_WEST  = Block.box(1, 0, 2,  13, 12, 14);

    public SuitcaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Uses the opposite of the placer's look direction, so a player looking east places a
        // suitcase whose FACING is west, pointing back at them.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case EAST  -> SHAPE_EAST;
            case SOUTH -> SHAPE_SOUTH;
            case WEST  -> SHAPE_WEST;
            default    -> SHAPE_NORTH;
        };
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // Full brightness keeps this partial block from darkening neighboring faces through
        // ambient occlusion.
        return 1.0f;
    }

    @Override
    public MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return simpleCodec(SuitcaseBlock::new);
    }
}
