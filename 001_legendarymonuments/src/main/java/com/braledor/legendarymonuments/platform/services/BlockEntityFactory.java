/*
 * Functional interface for anything that builds a block entity of type T from a position and block
 * state, such as a matching constructor reference.
 */
package com.braledor.legendarymonuments.platform.services;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockEntityFactory<T extends BlockEntity> {
    T create(BlockPos pos, BlockState state);
}
