/*
 * Draws the steel pauldron's item model on a humanoid's torso during entity rendering. It pushes
 * the pose stack, moves it onto the body part, applies an offset, a scale and two rotations, draws
 * the item, and pops to restore the caller's state.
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

public class RenderSteelPauldron implements AccessoryRenderer {

    @Override
    public <M extends LivingEntity> void render(ItemStack stack, SlotReference reference, PoseStack matrices, EntityModel<M> model, MultiBufferSource vertexConsumers, int light, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Render Setup
        matrices.pushPose();

        // When the model is not humanoid the block is skipped, and the surrounding push and pop
        // still match.
        if(model instanceof HumanoidModel<?> bipedModel) {
            // Moving onto the body part's pivot and rotation keeps the item aligned when the torso
            // leans.
            bipedModel.body.translateAndRotate(matrices);
            // Y points down, so 0.15 lowers the item 2.4 pixels, and 0.7 moves it 11.2 pixels
            // along Z. The later scale leaves both offsets alone.
            matrices.translate(0f, 0.15f,0.7f);
            matrices.scale(1.2f,1.2f,1.2f);
            // -270° about X is the same turn as +90°, and the Z turn that follows is applied to
            // the item first.
            matrices.mulPose(new Quaternionf().rotationX((float) Math.toRadians(-270)));
            matrices.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(180)));

            // The seed is fixed at 0 and the wearer's level is supplied.
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE, light, OverlayTexture.NO_OVERLAY, matrices, vertexConsumers, reference.entity().level(),0);
        }

        // Render reset
        matrices.popPose();
    }
}
