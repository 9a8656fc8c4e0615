/*
 * Attaches the rock pauldron's item model to a humanoid's torso at render time. It pushes the pose
 * stack, follows the body part, shifts and scales, then rotates and draws the item, and pops the
 * stack last.
 */
package com.braledor.legendarymonuments.items.pauldrons.render;

import com.mojang.blaze3d.vertex.PoseStack;

import io.wispforest.accessories.api.client.AccessoryRenderer;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

public class RenderRockPauldron implements AccessoryRenderer {

    @Override
    public <M extends LivingEntity> void render(ItemStack stack, SlotReference reference, PoseStack matrices, EntityModel<M> model, MultiBufferSource vertexConsumers, int light, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Render Setup
        matrices.pushPose();

        // Only humanoid models are handled, and for any other model the method pushes and pops
        // with nothing drawn.
        if(model instanceof HumanoidModel<?> bipedModel) {
            // After this call, offsets are measured from the torso pivot and turn with the body.
            bipedModel.body.translateAndRotate(matrices);
            // Y points down in model space, so -0.4 lifts the item 6.4 pixels, and 0.15 shifts it
            // 2.4 pixels along Z. Neither offset is scaled.
            matrices.translate(0f, -0.4f,0.15f);
            // Scaling by 1.2 turns a 16-pixel item into 19.2 pixels.
            matrices.scale(1.2f,1.2f,1.2f);
            // A 0° X turn is the identity, so the 180° Z turn is what flips the item.
            matrices.mulPose(new Quaternionf().rotationX((float) Math.toRadians(0.0)));
            matrices.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(180)));

            // NONE means no display-context transform, the overlay is left off and the seed is
            // fixed.
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE, light, OverlayTexture.NO_OVERLAY, matrices, vertexConsumers, reference.entity().level(),0);
        }

        // Render reset
        matrices.popPose();
    }
}
