package com.braledor.legendarymonuments.blocks.thalic;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2311;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class ThalicDeadBushBlock extends class_2311 {

    /**
     * One shared codec, returned by method_53969, which rebuilds the block through the settings
     * constructor.
     */
    public static final MapCodec<class_2311> CODEC = method_54094(ThalicDeadBushBlock::new);

    public ThalicDeadBushBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<class_2311> method_53969(){
        return CODEC;
    }

    @Override
    protected boolean method_9695(class_2680 state, class_1922 worldIn, class_2338 pos) {
        // THALIC_SAND is accepted in addition to whatever the parent accepts, and is checked
        // first.
        return state.method_27852(ModBlocks.THALIC_SAND)
                || super.method_9695(state, worldIn, pos);
    }

}
