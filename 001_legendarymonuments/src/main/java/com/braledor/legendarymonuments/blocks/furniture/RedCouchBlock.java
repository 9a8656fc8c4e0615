/*
 * A couch block that faces the player who places it and joins with couches beside it that share
 * its facing, becoming a single, left, center or right piece. The piece is chosen at placement and
 * chosen again whenever a horizontal neighbour changes. The piece picks one of four north-facing
 * outlines loaded from models, and the facing turns that outline into place. The same piece and
 * facing set where a player is seated when they use the couch with an empty hand.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.entities.SeatEntity;
import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RedCouchBlock extends HorizontalDirectionalBlock {
	public static final MapCodec<RedCouchBlock> CODEC = simpleCodec(RedCouchBlock::new);
	/**
	 * Which piece of a joined row this block is, kept in the block state so shape and seat lookups
	 * never read the neighbours.
	 */
	public static final EnumProperty<CouchPart> PART = EnumProperty.create("part", CouchPart.class);
	/**
	 * Outlines for each piece, all in the north-facing frame; getShape turns them to the real
	 * facing. The static block fills all four parts, so a lookup for any valid state finds an
	 * entry.
	 */
	private static final Map<CouchPart, VoxelShape> NORTH_SHAPES = new EnumMap<>(CouchPart.class);

	static {
		NORTH_SHAPES.put(CouchPart.SINGLE, ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/red_couch")));
		NORTH_SHAPES.put(CouchPart.LEFT, ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/red_couch_left")));
		NORTH_SHAPES.put(CouchPart.CENTER, ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/red_couch_center")));
		NORTH_SHAPES.put(CouchPart.RIGHT, ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/red_couch_right")));
	}

	public RedCouchBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// A lone north-facing couch by default; placement overrides both values.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, CouchPart.SINGLE));
	}

	@Override
	public MapCodec<RedCouchBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, PART);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The couch looks back at the player: placing it while facing north gives a south-facing
		// couch.
		Direction facing = context.getHorizontalDirection().getOpposite();
		return this.defaultBlockState()
			.setValue(FACING, facing)
			.setValue(PART, resolvePart(context.getLevel(), context.getClickedPos(), facing));
	}

	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
							  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Only horizontal neighbours can be the sides of a couch, so vertical updates keep the
		// current piece and get the default handling.
		if (direction.getAxis().isHorizontal()) {
			return state.setValue(PART, resolvePart(level, pos, state.getValue(FACING)));
		}
		return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// A mirror becomes a rotation of the current facing, and PART is kept as it is.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
										   BlockHitResult hit) {
		Vec3 seat = seatOffset(state);
		return SeatEntity.sit(level, pos, player, this, seat);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The outline is turned on every call; no shape is cached per facing.
		return ModelVoxelShapeLoader.rotateHorizontal(NORTH_SHAPES.get(state.getValue(PART)), state.getValue(FACING));
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return this.getShape(state, level, pos, context);
	}

	/**
	 * Left and right are taken from the couch's own facing, so for a north-facing couch left is
	 * west and right is east.
	 */
	private static CouchPart resolvePart(LevelReader level, BlockPos pos, Direction facing) {
		Direction left = facing.getCounterClockWise();
		Direction right = facing.getClockWise();
		boolean hasLeft = isMatching(level.getBlockState(pos.relative(left)), facing);
		boolean hasRight = isMatching(level.getBlockState(pos.relative(right)), facing);
		if (hasLeft && hasRight) {
			return CouchPart.CENTER;
		}
		// Names follow the piece's own view: two north couches at x=0 and x=1 give x=0 an east
		// partner, making it LEFT, and give x=1 a west partner, making it RIGHT.
		if (hasRight) {
			return CouchPart.LEFT;
		}
		if (hasLeft) {
			return CouchPart.RIGHT;
		}
		return CouchPart.SINGLE;
	}

	private static boolean isMatching(BlockState state, Direction facing) {
		// The instanceof test runs first, so getValue(FACING) is only reached on states that have
		// the property; a couch with a different facing does not join.
		return state.getBlock() instanceof RedCouchBlock
			&& state.getValue(FACING) == facing;
	}

	private static Vec3 seatOffset(BlockState state) {
		// End pieces shift the seat an eighth of a block from the middle, to 0.625 for LEFT and
		// 0.375 for RIGHT in north-local x; center and single pieces stay at 0.5.
		double xOffset = switch (state.getValue(PART)) {
			case LEFT -> 0.625D;
			case RIGHT -> 0.375D;
			default -> 0.5D;
		};
		// Height 0.625 and depth 0.421875 are the seat point inside the block in north-local
		// coordinates.
		Vec3 northLocal = new Vec3(xOffset, 0.625D, 0.421875D);
		// Rotate the north-facing seat position to the block's actual facing.
		return ModelVoxelShapeLoader.rotateLocalSeat(northLocal, state.getValue(FACING));
	}
}
