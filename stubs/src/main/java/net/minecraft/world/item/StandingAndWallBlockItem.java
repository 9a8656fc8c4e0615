// Stand-in for Minecraft's net.minecraft.world.item.StandingAndWallBlockItem: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.put(wallBlock, this);
    }

    // The standing block when the clicked face is the attachment side's opposite, else the wall block.
    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        Block chosen = context.getClickedFace() == attachmentDirection.getOpposite() ? getBlock() : wallBlock;
        BlockState state = chosen.getStateForPlacement(context);
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }
}
