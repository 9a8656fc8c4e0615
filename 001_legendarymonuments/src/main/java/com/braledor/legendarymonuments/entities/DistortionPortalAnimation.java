package com.braledor.legendarymonuments.entities;

import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

public class DistortionPortalAnimation {

    /**
     * Keyframes at 0, 5 and 10 over a length of 10 turn bone2 from 0 to 180 to 360 degrees. The
     * last frame matches the first, so the loop restarts without a jump.
     */
    public static final class_7184 SPINNING = class_7184.class_7185.method_41818(10.0f)
            .method_41817()
            .method_41820(
                    "bone2",
                    new class_7179(
                            class_7179.class_7183.field_37887,
                            new class_7186[] {
                                    new class_7186(0.0f, class_7187.method_41829(0.0f, 0.0f, 0.0f), class_7179.class_7181.field_37884),
                                    new class_7186(5.0f, class_7187.method_41829(0.0f, 180.0f, 0.0f), class_7179.class_7181.field_37884),
                                    new class_7186(10.0f, class_7187.method_41829(0.0f, 360.0f, 0.0f), class_7179.class_7181.field_37884)
                            }))
            .method_41821();


}
