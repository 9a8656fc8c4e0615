/*
 * Block that creates pedestal block entities through an optional type supplier. The two-argument
 * constructor stores a supplier, and newBlockEntity calls it for each new entity. The
 * properties-only constructor, which the codec uses, leaves it null, so such a block creates no
 * entity.
 */
package com.braledor.legendarymonuments.blocks.pedestals;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PedestalBlock extends BasePedestalBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, so a block decoded this way
     * carries no type supplier.
     */
    public static final MapCodec<PedestalBlock> CODEC = simpleCodec(PedestalBlock::new);
    /**
     * This is resolved only inside newBlockEntity, so the type is looked up each time an entity is
     * created rather than when the block is built.
     */
    private final Supplier<BlockEntityType<? extends BasePedestalBlockEntity>> typeSupplier;

    public PedestalBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<? extends BasePedestalBlockEntity>> typeSupplier) {
        super(properties);
        this.typeSupplier = typeSupplier;
    }

    public PedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.typeSupplier = null;
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        if (typeSupplier == null) {
            return null;
        }
        return typeSupplier.get().create(pos, state);
    }
}
