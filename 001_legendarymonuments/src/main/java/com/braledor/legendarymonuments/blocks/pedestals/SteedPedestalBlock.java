package com.braledor.legendarymonuments.blocks.pedestals;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class SteedPedestalBlock extends PedestalBlock {

    /**
     * The codec uses the one-argument constructor, so decoded instances create no block entity.
     */
    public static final MapCodec<SteedPedestalBlock> CODEC = method_54094(SteedPedestalBlock::new);

    // Boxes in pixel units (0-16 per block)
    private static final class_265 SHAPE = class_259.method_17786(method_9541(1.5, 0.0, 1.5, 14.5, 2.0, 14.5),
            method_9541(3.0, 2.0, 3.0, 13.0, 14.0, 13.0),
            method_9541(1.0, 14.0, 1.0, 15.0, 16.0, 15.0),
            method_9541(4.5, 16.0, 4.5, 11.5, 22.0, 11.5));

    public SteedPedestalBlock(class_4970.class_2251 pProps, Supplier<class_2591<? extends BasePedestalBlockEntity>> typeSupplier) {
        super(pProps, typeSupplier);
    }
    
    public SteedPedestalBlock(class_4970.class_2251 pProps) {
        super(pProps);
    }

    @Override
    public MapCodec<? extends PedestalBlock> method_53969() {
        return CODEC;
    }
    
    /**
     * The shape is four stacked boxes. The top box reaches 22 pixels, so the whole shape is 22 /
     * 16 = 1.375 blocks tall.
     */
    @Override
    public class_265 method_9530(class_2680 blockState, class_1922 blockReader, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    // Hitbox de colisão igual à forma de contorno.
    @Override
    public class_265 method_9549(class_2680 pState, class_1922 pLevel, class_2338 pPos, class_3726 pContext) {
        return SHAPE;
    }
}
