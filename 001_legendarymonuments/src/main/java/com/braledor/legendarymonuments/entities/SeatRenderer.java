package com.braledor.legendarymonuments.entities;

import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Adds nothing to the base class but a fixed texture id, the same for every seat.
 */
public class SeatRenderer extends class_897<SeatEntity> {

    public SeatRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(SeatEntity entity) {
        return class_2960.method_60656("textures/misc/white.png");
    }

}
