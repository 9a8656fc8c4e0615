package com.braledor.legendarymonuments.fluids;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_3609;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;

public class ShadowIchorBlock extends class_2404 {

    public ShadowIchorBlock() {
        // The cast reads ModFluids.SHADOW_ICHOR_SOURCE, which is null until ModFluids.init has
        // run.
        super((class_3609) ModFluids.SHADOW_ICHOR_SOURCE, class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16009)
                .method_51371()
                .method_9634()
                .method_9632(100.0f)
                .method_42327()
                .method_51177()
                .method_50012(class_3619.field_15971));
    }

    // Keeps living entities inside the ichor afflicted, refreshing the effect before it runs out
    @Override
    public void method_9548(class_2680 state, class_1937 level, class_2338 pos, class_1297 entity) {
        if (!level.field_9236 && entity instanceof class_1309 livingEntity) {
            class_1293 existing =
                    livingEntity.method_6112(class_1294.field_5920);
            // Reapplied at 100 ticks once fewer than 40 remain. For example, at 39 ticks left it
            // jumps back to 100.
            if (existing == null || existing.method_5584() < 40) {
                livingEntity.method_6092(new class_1293(
                        class_1294.field_5920, 100, 0));
            }
        }
        // The base fluid block's contact handling still runs for every entity.
        super.method_9548(state, level, pos, entity);
    }
}
