package com.braledor.legendarymonuments.entities;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_909;
import net.minecraft.class_970;
import net.minecraft.class_989;

public class GruntRenderer extends class_909<GruntEntity, class_591<GruntEntity>> {

    /**
     * Built once and returned for every GruntEntity, whatever its state.
     */
    private static final class_2960 TEXTURE =
        class_2960.method_60655("legendarymonuments", "textures/entity/rocket_grunt.png");

    public GruntRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);

        // Head item layer, then armor layer
        this.method_4046(new class_989(this, context.method_43338()));
        // The armor layer takes two models baked from different layer locations, plus
        // context.method_48481().
        this.method_4046(new class_970(this,
            new class_572(context.method_32167(class_5602.field_27579)),
            new class_572(context.method_32167(class_5602.field_27580)),
            context.method_48481()
        ));
    }

    @Override
    public class_2960 method_3931(GruntEntity entity) {
        return TEXTURE;
    }
}
