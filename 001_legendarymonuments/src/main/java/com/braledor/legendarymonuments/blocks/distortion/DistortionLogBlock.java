/*
 * A solid log block whose outline is a narrower trunk with short branch stubs. The outline is
 * built once as a single static voxel shape and returned for every state and position.
 */
package com.braledor.legendarymonuments.blocks.distortion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DistortionLogBlock extends Block {

    /**
     * Box coordinates are in sixteenths of a block: the trunk spans 3 to 13 on x and z, so it is
     * 10 wide, centred, and runs the full height.
     */
    private static final VoxelShape MAIN_SHAPE = box(3,0,3, 13,16,13);

    /**
     * Branches come in pairs on each side, an inner stub and a higher outer one that reaches the
     * block face; on the west, x 1 to 3 at y 4 to 6, then x 0 to 2 at y 6 to 7.
     */
    private static final VoxelShape BRANCH1 = box(1,4,7, 3,6,9);
    private static final VoxelShape BRANCH2 = box(13,4,7, 15,6,9);
    private static final VoxelShape BRANCH3 = box(0,6,7, 2,7,9);
    private static final VoxelShape BRANCH4 = box(7,9,1, 9,11,3);
    private static final VoxelShape BRANCH5 = box(7,11,0, 9,12,2);
    private static final VoxelShape BRANCH6 = box(7,9,13, 9,11,15);
    private static final VoxelShape BRANCH7 = box(7,11,14, 9,12,16);
    private static final VoxelShape BRANCH8 = box(14,6,7, 16,7,9);

    /**
     * Merged once when the class loads, so getShape does no shape work per call.
     */
    private static final VoxelShape SHAPE = Shapes.or(MAIN_SHAPE, new VoxelShape[]{
            BRANCH1, BRANCH2, BRANCH3,
            BRANCH4, BRANCH5, BRANCH6,
            BRANCH7, BRANCH8
    });

    public DistortionLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
