/*
 * Creates the two shadow ichor fluid instances, publishes them through ModFluids and registers
 * both under the legendarymonuments namespace. ShadowIchorFluid links each variant to the other,
 * to the ModItems bucket and to the ModBlocks block, while Source and Flowing differ only in how
 * they report state. Code that reads ModFluids must run after registerFluids.
 */
package com.braledor.legendarymonuments.fluids;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;
import net.minecraft.class_7923;

public class ModFluidsFabric {

    /**
     * Both instances are created when the class loads, so the overrides below can compare fluids
     * against them by identity.
     */
    public static final ShadowIchorFluid.Source SHADOW_ICHOR_SOURCE = new ShadowIchorFluid.Source();
    public static final ShadowIchorFluid.Flowing SHADOW_ICHOR_FLOWING = new ShadowIchorFluid.Flowing();

    public static void registerFluids() {
        // ModFluids is filled before registration, so its fields hold the same objects that get
        // registered.
        ModFluids.init(SHADOW_ICHOR_SOURCE, SHADOW_ICHOR_FLOWING);
        class_2378.method_10230(class_7923.field_41173, class_2960.method_60655("legendarymonuments", "shadow_ichor"), SHADOW_ICHOR_SOURCE);
        class_2378.method_10230(class_7923.field_41173, class_2960.method_60655("legendarymonuments", "shadow_ichor_flowing"), SHADOW_ICHOR_FLOWING);
    }

    /**
     * The overrides that take a level argument ignore it and return the same constant in every
     * world.
     */
    public static abstract class ShadowIchorFluid extends class_3609 {

        @Override
        public class_3611 method_15750() {
            return SHADOW_ICHOR_FLOWING;
        }

        @Override
        public class_3611 method_15751() {
            return SHADOW_ICHOR_SOURCE;
        }

        @Override
        public class_1792 method_15774() {
            return ModItems.SHADOW_ICHOR_BUCKET;
        }

        @Override
        protected boolean method_15777(class_3610 state, class_1922 level, class_2338 pos, class_3611 fluid, class_2350 direction) {
            return direction == class_2350.field_11033 && !method_15780(fluid);
        }

        @Override
        public int method_15789(class_4538 level) {
            return 5;
        }

        @Override
        protected float method_15784() {
            return 100.0f;
        }

        @Override
        protected int method_15739(class_4538 level) {
            return 2;
        }

        @Override
        protected int method_15733(class_4538 level) {
            return 4;
        }

        @Override
        public boolean method_15780(class_3611 fluid) {
            return fluid == SHADOW_ICHOR_SOURCE || fluid == SHADOW_ICHOR_FLOWING;
        }

        @Override
        protected boolean method_15737(class_1937 level) {
            return false;
        }

        @Override
        protected void method_15730(class_1936 level, class_2338 pos, class_2680 state) {
            class_2248.method_9610(state, level, pos, null);
        }

        @Override
        public class_2680 method_15790(class_3610 state) {
            return ModBlocks.SHADOW_ICHOR_BLOCK.method_9564()
                    .method_11657(class_2404.field_11278, method_15741(state));
        }

        /**
         * Source gives true from method_15793 and a fixed 8 from method_15779, whatever state it
         * receives.
         */
        public static class Source extends ShadowIchorFluid {
            @Override
            public boolean method_15793(class_3610 state) {
                return true;
            }

            @Override
            public int method_15779(class_3610 state) {
                return 8;
            }

            @Override
            protected boolean method_15737(class_1937 level) {
                return false;
            }
        }

        public static class Flowing extends ShadowIchorFluid {
            @Override
            protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
                // super runs first so the base class properties stay on the builder alongside
                // field_15900.
                super.method_15775(builder);
                builder.method_11667(new class_2769[]{field_15900});
            }

            @Override
            public boolean method_15793(class_3610 state) {
                return false;
            }

            @Override
            public int method_15779(class_3610 state) {
                // Reads field_15900, which Flowing states have only because method_15775 added it.
                return state.method_11654(field_15900);
            }

            @Override
            protected boolean method_15737(class_1937 level) {
                return false;
            }
        }
    }
}
