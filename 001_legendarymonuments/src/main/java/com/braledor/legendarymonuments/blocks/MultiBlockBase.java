package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.collecting.ShrineBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Multiblock where the state with MAIN set fills and later clears the other positions. Subclasses
 * supply the footprint.
 */
public abstract class MultiBlockBase extends Block {

    // Main block property to determine if this is the main visible block
    public static final BooleanProperty MAIN = BooleanProperty.create("main");

    /**
     * MAIN defaults to false. The footprint checks in canSurvive and setPlacedBy run only for a
     * MAIN state, so placement has to set it.
     */
    public MultiBlockBase(Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(MAIN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MAIN);
    }

    /**
     * Used by canSurvive for every subclass except ShrineBlock, including EternatusCocoonBlock. In
     * setPlacedBy and playerWillDestroy it is used only for other subclasses.
     */
    public abstract BlockPos[] getOccupiedPositions(BlockPos origin);

    @Override
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // Non-main parts always survive. A main part needs every footprint position to be
        // replaceable.
        if (state.getValue(MAIN)) { // Check all positions for main block
            BlockPos[] checkPositions;

            if (this instanceof ShrineBlock shrineBlock) {
                // Ensure the state has a facing direction
                BlockState stateWithFacing = state;
                if (!state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                    stateWithFacing = state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
                }

                // Pass the state with facing to determine correct positions
                checkPositions = shrineBlock.getOccupiedPositionsWithState(world, pos, stateWithFacing);
            } else {
                checkPositions = getOccupiedPositions(pos);
            }

            for (BlockPos checkPos : checkPositions) {
                if (!world.getBlockState(checkPos).canBeReplaced()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
        if (!world.isClientSide() && state.getValue(MAIN)) {
            // Get the facing direction
            Direction facing = Direction.NORTH; // Default fallback
            if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            }

            BlockPos[] positions;
            if (this instanceof ShrineBlock shrineBlock) {
                // Pass the full state including facing
                positions = shrineBlock.getOccupiedPositionsWithState(world, pos, state);
            } else if (this instanceof EternatusCocoonBlock cocoonBlock) {
                // Pass the full state including facing for Eternatus Cocoon
                positions = cocoonBlock.getOccupiedPositionsWithState(world, pos, state);
            } else {
                positions = getOccupiedPositions(pos);
            }

            // For Eternatus cocoon, the visible block is the one above the placed block
            BlockPos visibleBlockPos = null;
            if (this instanceof EternatusCocoonBlock) {
                visibleBlockPos = pos.above();
            }

            for (BlockPos posToPlace : positions) {
                // The origin is skipped. Occupied positions are left alone, so the structure can
                // end up with missing parts.
                if (!posToPlace.equals(pos)) {
                    if (world.getBlockState(posToPlace).canBeReplaced()) {
                        // Determine if this position should be the main visible block
                        boolean isMainPos = false;

                        if (visibleBlockPos != null) {
                            // For Eternatus: only the block at y+1 is main
                            isMainPos = posToPlace.equals(visibleBlockPos);
                        }

                        // Create the block state with facing direction
                        BlockState newState = this.defaultBlockState().setValue(MAIN, isMainPos);

                        // Set the facing if the block has that property
                        if (newState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                            newState = newState.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
                        }

                        // Flag 3 updates neighbours and sends the change to clients.
                        world.setBlock(posToPlace, newState, 3);
                    }
                }
            }

            // Update the main position state with the facing direction
            if (visibleBlockPos != null) {
                BlockState mainState = world.getBlockState(pos).setValue(MAIN, false);
                if (mainState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                    mainState = mainState.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
                }
                world.setBlock(pos, mainState, 3);
            }
        }
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        if (!world.isClientSide()) {
            BlockPos originPos;
            BlockState originState;

            // Special handling for Eternatus cocoon
            if (this instanceof EternatusCocoonBlock) {
                // The visible block should be considered the "origin" for Eternatus
                BlockPos visibleBlockPos;
                if (state.getValue(MAIN)) {
                    visibleBlockPos = pos;
                } else {
                    // Find the visible block position
                    Optional<BlockPos> foundMain = findMainBlock(world, pos, state);
                    if (foundMain.isPresent()) {
                        visibleBlockPos = foundMain.get();
                    } else {
                        // Fallback to default destruction
                        return super.playerWillDestroy(world, pos, state, player);
                    }
                }

                // The true origin is one block below the visible block
                // But we need to check each position under the visible block to find the actual origin
                originPos = visibleBlockPos.below();

                // Verify this position actually has an Eternatus block
                if (!world.getBlockState(originPos).is(this)) {
                    // If not, we need to search for the true origin
                    // The origin could be any of the 9 positions under the visible block
                    boolean foundOrigin = false;
                    for (int x = -1; x <= 1 && !foundOrigin; x++) {
                        for (int z = -1; z <= 1 && !foundOrigin; z++) {
                            BlockPos checkPos = visibleBlockPos.below().offset(x, 0, z);
                            if (world.getBlockState(checkPos).is(this)) {
                                // This could be our origin
                                originPos = checkPos;
                                foundOrigin = true;
                            }
                        }
                    }
                    // If we couldn't find an origin, use the visible block as fallback
                    if (!foundOrigin) {
                        originPos = visibleBlockPos;
                    }
                }
            } else {
                // Standard handling for other multiblocks
                if (state.getValue(MAIN)) {
                    originPos = pos;
                } else {
                    // If this is not the origin, find it
                    Optional<BlockPos> foundOrigin = findMainBlock(world, pos, state);
                    if (foundOrigin.isPresent()) {
                        originPos = foundOrigin.get();
                    } else {
                        // Fallback to default destruction
                        return super.playerWillDestroy(world, pos, state, player);
                    }
                }
            }

            // Read from the world, so the footprint follows the origin's stored facing, not the
            // broken block's.
            originState = world.getBlockState(originPos);

            // Get all positions that should be part of the structure
            BlockPos[] positions;
            if (this instanceof ShrineBlock shrineBlock) {
                // Pass the full state for correct positioning
                positions = shrineBlock.getOccupiedPositionsWithState(world, originPos, originState);
            } else if (this instanceof EternatusCocoonBlock cocoonBlock) {
                // Pass the full state for correct positioning
                positions = cocoonBlock.getOccupiedPositionsWithState(world, originPos, originState);
            } else {
                // Default behavior for other multiblocks
                positions = getOccupiedPositions(originPos);
            }

            // Find the position that was actually clicked/broken
            BlockPos brokenPos = pos;

            // Find the false main block
            BlockPos falseMainPos = null;
            // The first MAIN part in footprint order.
            for (BlockPos checkPos : positions) {
                BlockState checkState = world.getBlockState(checkPos);
                if (checkState.is(this) && checkState.getValue(MAIN)) {
                    falseMainPos = checkPos;
                    break;
                }
            }

            // Now remove all blocks of this type in the structure
            for (BlockPos removePos : positions) {
                BlockState removeState = world.getBlockState(removePos);
                if (removeState.is(this)) {
                    // Passed as the second argument of removeBlock; true only for the broken position itself
                    boolean shouldDrop = removePos.equals(falseMainPos) && removePos.equals(brokenPos);

                    // Don't call removeBlock on the position we're already breaking
                    if (!removePos.equals(pos)) {
                        // removePos differs from pos here, so shouldDrop is false on every call.
                        // The broken block itself is left to the normal break below.
                        world.removeBlock(removePos, shouldDrop);
                    }
                }
            }
        }

        // Let the original break event proceed
        return super.playerWillDestroy(world, pos, state, player);
    }

    // Helper method to find the main block
    public Optional<BlockPos> findMainBlock(Level world, BlockPos pos, BlockState state) {
        // Search up to 3 blocks away in every direction
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos checkPos = pos.offset(x, y, z);
                    BlockState checkState = world.getBlockState(checkPos);
                    if (checkState.is(this) && checkState.getValue(MAIN) && occupiesPos(world, checkPos, checkState, pos)) {
                        return Optional.of(checkPos);
                    }
                }
            }
        }
        return Optional.empty();
    }

    // Whether pos lies in the footprint of the structure whose main block is at mainPos
    private boolean occupiesPos(Level world, BlockPos mainPos, BlockState mainState, BlockPos pos) {
        BlockPos[] positions;
        if (this instanceof ShrineBlock shrineBlock) {
            positions = shrineBlock.getOccupiedPositionsWithState(world, mainPos, mainState);
        } else if (this instanceof EternatusCocoonBlock cocoonBlock) {
            // The origin sits one block below the visible block
            BlockPos originPos = mainPos.below();
            positions = cocoonBlock.getOccupiedPositionsWithState(world, originPos, world.getBlockState(originPos));
        } else {
            positions = getOccupiedPositions(mainPos);
        }
        for (BlockPos occupied : positions) {
            if (occupied.equals(pos)) {
                return true;
            }
        }
        return false;
    }
}
