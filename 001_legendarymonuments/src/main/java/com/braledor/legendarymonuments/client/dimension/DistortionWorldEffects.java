/*
 * Gives the client a fixed dark fog colour, a null array from method_28109 and true from
 * method_28110, via overrides of class_5294 whose constructor receives fixed arguments.
 */
package com.braledor.legendarymonuments.client.dimension;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_5294;

@Environment(EnvType.CLIENT)
public class DistortionWorldEffects extends class_5294 {

    public DistortionWorldEffects() {
        super(24.0F, true, class_5401.field_25640, false, false);
    }

    /**
     * Both arguments are ignored, and the RGB triple matches FOG_R, FOG_G and FOG_B in
     * DistortionWorldSkyRenderer.
     */
    public class_243 method_28112(class_243 color, float sunHeight) {
        // Fixed dark blue fog color, independent of time of day
        return new class_243(0.00784313725490196, 0.11764705882352941, 0.2980392156862745);
    }

    @java.lang.Override public float[] method_28109(float skyAngle, float partialTick) {
        return null;
    }

    @java.lang.Override public boolean method_28110(int camX, int camZ) {
        return true;
    }
}
