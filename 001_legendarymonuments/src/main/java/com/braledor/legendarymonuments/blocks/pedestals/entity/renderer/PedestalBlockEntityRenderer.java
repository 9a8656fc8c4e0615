package com.braledor.legendarymonuments.blocks.pedestals.entity.renderer;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the item in slot 0 of any pedestal floating, spinning and bobbing above the block.
 */
public class PedestalBlockEntityRenderer<T extends BasePedestalBlockEntity> implements BlockEntityRenderer<T> {

    public PedestalBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Check if there's an item to render (slot 0)
        ItemStack stack = entity.getItem(0);

        // An empty slot draws nothing and pushes no pose.
        if (!stack.isEmpty()) {
            // Push and pop keep these transforms from leaking into later block entity renders.
            poseStack.pushPose();

            // Apply custom scale and height from the pedestal entity
            float scale = entity.getRenderItemScale();
            poseStack.translate(0.5F, entity.getRenderItemYOffset(), 0.5F); // Center on block, raise small items
            // Scale is applied before the rotation and the bob, so the bob translation below is
            // scaled as well. The spin is 2 degrees per tick, one full turn every 180 ticks.
            poseStack.scale(scale, scale, scale);

            // Rotate the item slowly
            poseStack.mulPose(Axis.YP.rotationDegrees((entity.getLevel().getGameTime() + partialTick) * 2.0f));

            // Add slight bobbing motion
            float offset = (float)Math.sin((entity.getLevel().getGameTime() + partialTick) / 10.0) * 0.1f;
            // Because it comes after scaling, the ±0.1 bob is in item units. At scale 0.5 it moves
            // ±0.05 blocks. One bob cycle lasts 20π, about 63 ticks.
            poseStack.translate(0, offset, 0);

            // Use full light level so the item renders at full brightness
            int lightLevel = 0xF000F0; // Maximum block + sky light for full brightness

            // Render the item
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack,
                    ItemDisplayContext.GROUND,
                    lightLevel,  // Use maximum lighting for glow effect
                    packedOverlay,
                    poseStack,
                    bufferSource,
                    entity.getLevel(),
                    0
            );

            poseStack.popPose();
        }
    }
}
