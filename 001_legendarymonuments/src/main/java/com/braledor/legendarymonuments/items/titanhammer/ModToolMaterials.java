package com.braledor.legendarymonuments.items.titanhammer;

import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

/**
 * Holds one fixed material instance. TitanHammer reads the mining speed and the repair ingredient
 * through whatever material it is constructed with.
 */
public class ModToolMaterials {
    /**
     * These values only matter when a hammer is built with this instance. TitanHammer.method_58404
     * returns method_8027 unchanged for tagged blocks, so 7.0 is the speed seen there.
     */
    public static final class_1832 CUSTOM_MATERIAL = new class_1832() {
        @Override
        public int method_8025() {
            return 1500; // Durability
        }

        @Override
        public float method_8027() {
            return 7.0f; // Base mining speed
        }

        @Override
        public float method_8028() {
            return 3.0f; // Material attack damage bonus
        }

        @Override
        public class_6862<class_2248> method_58419() {
            return class_3481.field_49927;
        }

        @Override
        public int method_8026() {
            return 15;
        }

        @Override
        public class_1856 method_8023() {
            return class_1856.method_8091(new class_1935[]{class_1802.field_8620}); // Repair with iron ingot
        }
    };
}
