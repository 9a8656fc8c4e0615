// Stand-in for Minecraft's net.minecraft.world.level.block.LadderBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ladder: a thin board against the wall that FACING points away from. */
public class LadderBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    private static final Map<Direction, VoxelShape> SHAPES = Map.of(
            Direction.NORTH, Block.box(0.0, 0.0, 13.0, 16.0, 16.0, 16.0),
            Direction.SOUTH, Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 3.0),
            Direction.WEST, Block.box(13.0, 0.0, 0.0, 16.0, 16.0, 16.0),
            Direction.EAST, Block.box(0.0, 0.0, 0.0, 3.0, 16.0, 16.0));

    /**
     * Unlike vanilla, a ladder here stays when the block behind it is gone, and it has no
     * WATERLOGGED property.
     */
    public LadderBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }
}
