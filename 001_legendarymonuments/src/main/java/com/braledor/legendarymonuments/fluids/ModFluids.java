/*
 * Holds the shadow ichor source and flowing fluids in static fields, which stay null until init
 * assigns them.
 */
package com.braledor.legendarymonuments.fluids;

import net.minecraft.world.level.material.Fluid;

public class ModFluids {

    public static Fluid SHADOW_ICHOR_SOURCE;
    public static Fluid SHADOW_ICHOR_FLOWING;

    public static void init(Fluid source, Fluid flowing) {
        SHADOW_ICHOR_SOURCE = source;
        SHADOW_ICHOR_FLOWING = flowing;
    }
}
