/*
 * Draws the portal with a model baked once in the constructor. Each frame turns the entity's age
 * into a time within a ten second cycle, hands it to the model, then draws the model at a fixed
 * light level inside a pushed pose.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.resources.ResourceLocation;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class DistortionPortalRenderer extends EntityRenderer<DistortionPortalEntity> {
    private final DistortionPortalModel model;

    public DistortionPortalRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new DistortionPortalModel(context.bakeLayer(DistortionPortalModel.LAYER_LOCATION));
    }

    @Override
    public void render(DistortionPortalEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(0.0f, 1.5f, 0.0f);
        poseStack.scale(1.0f, -1.0f, 1.0f);

        // Seconds within a 10 second loop
        float animationTime = (entity.tickCount + partialTick) % 200.0f / 20.0f;
        // Adding partialTick keeps motion smooth between ticks; for example tickCount 205 and
        // partialTick 0.5 give 205.5 % 200 = 5.5, divided by 20 is 0.275 seconds.
        this.model.setAnimationProgress(animationTime);

        // Rendered at full brightness
        this.model.renderToBuffer(
                poseStack,
                bufferSource.getBuffer(this.model.renderType(getTextureLocation(entity))),
                15728880,
                OverlayTexture.NO_OVERLAY,
                -1
        );

        // Popping before super.render hands the base renderer the stack as it arrived, without the
        // shift and flip.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(DistortionPortalEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/entity/distortion_portal.png");
    }
}
