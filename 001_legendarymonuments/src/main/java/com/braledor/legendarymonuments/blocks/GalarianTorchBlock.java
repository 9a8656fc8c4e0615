package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2527;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class GalarianTorchBlock extends class_2527 {

    public GalarianTorchBlock(class_4970.class_2251 settings) {
        super(class_2398.field_11240, settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Client only. Each particle has its own 80% roll, so both show about 64% of the time and
        // neither about 4%.
        if (world.method_8608()) {
            double x = pos.method_10263() + 0.5;
            // 0.7 above the block base.
            double y = pos.method_10264() + 0.7;
            double z = pos.method_10260() + 0.5;

            if (random.method_43057() < 0.8f) {
                world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
            }

            if (random.method_43057() < 0.8f) {
                world.method_8406(ModParticles.GALARIAN_FLAME, x, y, z, 0.0, 0.0, 0.0);
            }
        }
    }
}
