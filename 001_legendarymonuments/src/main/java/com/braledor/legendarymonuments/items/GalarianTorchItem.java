package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Picks the floor or wall Galarian torch based on the clicked face.
 */
public class GalarianTorchItem extends BlockItem {

    public GalarianTorchItem(Block block, Item.Properties settings) {
        super(block, settings);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        Direction side = context.getClickedFace();
        BlockPos placePos = context.getClickedPos();
        // The block on the far side of the clicked face from the placement spot.
        BlockPos attachPos = placePos.relative(side.getOpposite()); // The block we're trying to attach to

        // Get the state of the block we're attaching to
        BlockState attachState = context.getLevel().getBlockState(attachPos);

        // If clicking on top face, always place ground torch
        if (side == Direction.UP) {
            return ModBlocks.GALARIAN_TORCH.getStateForPlacement(context);
        }

        // If clicking on a horizontal face, check if we can attach
        if (side.getAxis().isHorizontal()) {
            // Don't place on ladders at all - check by class name
            boolean isLadderBlock = attachState.getBlock().getClass().getSimpleName().toLowerCase().contains("ladder");
            if (isLadderBlock) {
                return null;
            }

            // Try to place wall torch
            // The wall torch faces the same way as the clicked face, away from its support.
            BlockState wallTorchState = ModBlocks.GALARIAN_WALL_TORCH.defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, side); // Use HorizontalDirectional
            // Leaves always accept the wall torch; otherwise it must be able to survive here
            boolean isLeafBlock = attachState.getBlock().getClass().getSimpleName().toLowerCase().contains("leaves");
            if (isLeafBlock) {
                return wallTorchState;
            }
            boolean canSupport = wallTorchState.canSurvive(context.getLevel(), context.getClickedPos());

            // If the wall torch cannot survive here, the floor torch is tried instead.
            return canSupport ? wallTorchState :
                    ModBlocks.GALARIAN_TORCH.getStateForPlacement(context);
        }

        // Reached only for the DOWN face, which gets the floor torch state.
        return ModBlocks.GALARIAN_TORCH.getStateForPlacement(context);
    }
}
