/*
 * A block that faces one of four horizontal directions, with an outline and collision shape taken
 * from a model-derived voxel shape. That shape is loaded once for the north orientation and turned
 * to the stored facing on each query. Placement, rotate and mirror only change FACING, so the
 * shape follows them automatically.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TelevisionBlock extends HorizontalDirectionalBlock {
	public static final MapCodec<TelevisionBlock> CODEC = simpleCodec(TelevisionBlock::new);

	/**
	 * Built once when the class loads, for the north-facing block; every other facing is derived
	 * from it.
	 */
	private static final VoxelShape NORTH_SHAPE = ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/television"));

	public TelevisionBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	public MapCodec<TelevisionBlock> codec() {
		return CODEC;
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front faces the placing player: a player looking east gives FACING west.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	public BlockState mirror(BlockState state, Mirror mirror) {
		// The mirror is turned into the equivalent rotation for the current facing, then applied
		// through rotate above.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Recomputed from the north shape on every call; no per-direction result is kept.
		return ModelVoxelShapeLoader.rotateHorizontal(NORTH_SHAPE, state.getValue(FACING));
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Collision matches the outline exactly, so entities bump into the model's shape.
		return getShape(state, level, pos, context);
	}
}
