package com.braledor.legendarymonuments.fluids;

import net.minecraft.class_3611;

/**
 * Both fields stay null until init is called with the registered fluids.
 */
public class ModFluids {

    public static class_3611 SHADOW_ICHOR_SOURCE;
    public static class_3611 SHADOW_ICHOR_FLOWING;

    public static void init(class_3611 source, class_3611 flowing) {
        SHADOW_ICHOR_SOURCE = source;
        SHADOW_ICHOR_FLOWING = flowing;
    }
}
