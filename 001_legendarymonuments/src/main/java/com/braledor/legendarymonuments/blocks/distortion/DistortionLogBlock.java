package com.braledor.legendarymonuments.blocks.distortion;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Log block whose outline is a centered trunk with small branch stubs.
 */
public class DistortionLogBlock extends class_2248 {

    /**
     * Shape units are sixteenths of a block: the trunk spans 3 to 13 on X and Z, 10 wide, for the
     * full height.
     */
    private static final class_265 MAIN_SHAPE = method_9541(3,0,3, 13,16,13);

    /**
     * Each branch is a 2-unit stub that reaches toward a side face, some touching it at 0 or 16.
     */
    private static final class_265 BRANCH1 = method_9541(1,4,7, 3,6,9);
    private static final class_265 BRANCH2 = method_9541(13,4,7, 15,6,9);
    private static final class_265 BRANCH3 = method_9541(0,6,7, 2,7,9);
    private static final class_265 BRANCH4 = method_9541(7,9,1, 9,11,3);
    private static final class_265 BRANCH5 = method_9541(7,11,0, 9,12,2);
    private static final class_265 BRANCH6 = method_9541(7,9,13, 9,11,15);
    private static final class_265 BRANCH7 = method_9541(7,11,14, 9,12,16);
    private static final class_265 BRANCH8 = method_9541(14,6,7, 16,7,9);

    /**
     * Joined once at class load and reused for every call.
     */
    private static final class_265 SHAPE = class_259.method_17786(MAIN_SHAPE, new class_265[]{
            BRANCH1, BRANCH2, BRANCH3,
            BRANCH4, BRANCH5, BRANCH6,
            BRANCH7, BRANCH8
    });

    public DistortionLogBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The block state is ignored, so the outline never rotates or changes with placement.
        return SHAPE;
    }
}
