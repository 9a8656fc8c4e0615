/*
 * Pedestal variant with a taller, stepped shape, built through its own codec and sharing the item
 * behaviour of PedestalBlock. The outline and the collision both use the same four-box shape.
 */
package com.braledor.legendarymonuments.blocks.pedestals;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SteedPedestalBlock extends PedestalBlock {

    /**
     * simpleCodec passes only Properties, so decoding rebuilds the block with the single-argument
     * constructor.
     */
    public static final MapCodec<SteedPedestalBlock> CODEC = simpleCodec(SteedPedestalBlock::new);

    // Boxes in pixel units (0-16 per block)
    private static final VoxelShape SHAPE = Shapes.or(box(1.5, 0.0, 1.5, 14.5, 2.0, 14.5),
            box(3.0, 2.0, 3.0, 13.0, 14.0, 13.0),
            box(1.0, 14.0, 1.0, 15.0, 16.0, 15.0),
            box(4.5, 16.0, 4.5, 11.5, 22.0, 11.5));

    /**
     * Takes a supplier of the block entity type and hands it on to PedestalBlock.
     */
    public SteedPedestalBlock(BlockBehaviour.Properties pProps, Supplier<BlockEntityType<? extends BasePedestalBlockEntity>> typeSupplier) {
        super(pProps, typeSupplier);
    }
    
    public SteedPedestalBlock(BlockBehaviour.Properties pProps) {
        super(pProps);
    }

    @Override
    public MapCodec<? extends PedestalBlock> codec() {
        return CODEC;
    }
    
    @Override
    public VoxelShape getShape(BlockState blockState, BlockGetter blockReader, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // Hitbox de colisão igual à forma de contorno.
    @Override
    public VoxelShape getCollisionShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }
}
