/*
 * Defines a decorative block whose only state is its horizontal facing. The facing is set opposite
 * the placer's view and carried through structure rotation and mirroring. The outline shape stays
 * the same for every facing.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Decorative statue: facing is the only property; a plinth with the figure standing on it. */
public class StatueBlock extends HorizontalDirectionalBlock {
	/**
	 * simpleCodec builds the block from its Properties alone; codec() returns this instance.
	 */
	public static final MapCodec<StatueBlock> CODEC = simpleCodec(StatueBlock::new);

	/** Same for every facing: the plinth and the figure are centred on the block. */
	private static final VoxelShape SHAPE = Shapes.or(
			Block.box(1, 0, 1, 15, 4, 15), Block.box(4, 4, 4, 12, 16, 12));

	public StatueBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// NORTH is the facing used wherever a state is built without a placement context.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	public MapCodec<StatueBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces the player who placed it, like the other furniture.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		// The facing is mapped through the Rotation; for example, CLOCKWISE_90 turns NORTH into
		// EAST.
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// The mirror becomes a rotation that depends on the current facing. For example,
		// FRONT_BACK gives CLOCKWISE_180 for EAST, which ends up WEST, while NORTH is left as it
		// is.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// A 14 by 14 plinth four pixels high, with an 8 by 8 figure from y 4 to 16. The collision
		// shape defaults to this one, since getCollisionShape is not overridden.
		return SHAPE;
	}
}
