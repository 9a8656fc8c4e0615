/*
 * Leaves block that inherits all leaf behaviour. Its codec rebuilds it from block properties
 * through this constructor, so serialising the block gives this subclass rather than plain leaves.
 */
package com.braledor.legendarymonuments.blocks.dyna;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DynaLeavesBlock extends LeavesBlock {
    public static final MapCodec<DynaLeavesBlock> CODEC = simpleCodec(DynaLeavesBlock::new);

    public DynaLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<DynaLeavesBlock> codec() {
        return CODEC;
    }
}
