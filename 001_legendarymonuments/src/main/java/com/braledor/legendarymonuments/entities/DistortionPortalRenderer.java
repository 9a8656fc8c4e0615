package com.braledor.legendarymonuments.entities;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class DistortionPortalRenderer extends class_897<DistortionPortalEntity> {
    private final DistortionPortalModel model;

    public DistortionPortalRenderer(class_5617.class_5618 context) {
        super(context);
        this.model = new DistortionPortalModel(context.method_32167(DistortionPortalModel.LAYER_LOCATION));
    }

    @Override
    public void method_3936(DistortionPortalEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // Every push must be matched by the pop below before super is called, so super sees the
        // stack unchanged.
        poseStack.method_22903();
        // Lifts by 1.5, half of the 3-high portal, then mirrors the Y axis for the model's
        // coordinates.
        poseStack.method_46416(0.0f, 1.5f, 0.0f);
        poseStack.method_22905(1.0f, -1.0f, 1.0f);

        // Seconds within a 10 second loop
        float animationTime = (entity.field_6012 + partialTick) % 200.0f / 20.0f;
        this.model.setAnimationProgress(animationTime);

        // Rendered at full brightness
        this.model.method_2828(
                poseStack,
                bufferSource.getBuffer(this.model.method_23500(method_3931(entity))),
                15728880,
                class_4608.field_21444,
                -1
        );

        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public class_2960 method_3931(DistortionPortalEntity entity) {
        return class_2960.method_60655("legendarymonuments", "textures/entity/distortion_portal.png");
    }
}
