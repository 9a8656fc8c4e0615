/*
 * A stool block with no facing or other state properties, whose outline and collision use one
 * shape loaded from a model when the class initialises. Using it with an empty hand seats the
 * player at a fixed point above it.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.entities.SeatEntity;
import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StoolBlock extends Block {
	public static final MapCodec<StoolBlock> CODEC = simpleCodec(StoolBlock::new);
	/**
	 * Loaded once for the class; every state shares it because the block has no properties.
	 */
	private static final VoxelShape SHAPE = ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/stool"));
	/**
	 * Block-relative seat point, centred horizontally and one full block above the block's base.
	 */
	private static final Vec3 SEAT_OFFSET = new Vec3(0.5D, 1.0D, 0.5D);

	public StoolBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<StoolBlock> codec() {
		return CODEC;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
										   BlockHitResult hit) {
		// The same offset is used every time, since there is no facing to turn it by.
		return SeatEntity.sit(level, pos, player, this, SEAT_OFFSET);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
