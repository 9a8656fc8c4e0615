/*
 * Draws the distortion sky as a textured sphere around the camera and sets the fog that goes with
 * it. renderSky clears the colour buffer to the fog colour and picks fog distances from the camera
 * height. It then sets blending and texture state and builds one quad batch for a 32 by 16
 * latitude–longitude sphere under the supplied pose. Culling, depth writes and blending are
 * restored before it returns.
 */
package com.braledor.legendarymonuments.client.dimension;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class DistortionWorldSkyRendererNeo {
    private static final ResourceLocation DISTORTION_SKY_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "legendarymonuments",
            "textures/environment/distortion_sky.png"
    );

    public static void renderSky(PoseStack matrices, float tickDelta, Camera camera) {
        // Fog color 0x021E4C as normalized RGB floats

        // Clear the color buffer only (16384 = GL_COLOR_BUFFER_BIT)
        RenderSystem.clearColor(0.00784313725470504f, 0.11764705882352941f, 0.2980392156862745f, 1.0f);
        RenderSystem.clear(16384, false);

        // Fog comes closer when the camera is below Y=30
        float cameraY = (float) camera.getPosition().y;
        float fogStart = 24.0f;
        float fogEnd = 112.0f;
        // For example, at camera Y 20 the fog runs from 12 to 64 blocks; at Y 30 or higher it runs
        // from 24 to 112.
        if (cameraY < 30.0f) {
            fogStart = 12.0f;
            fogEnd = 64.0f;
        }
        RenderSystem.setShaderFogStart(fogStart);
        RenderSystem.setShaderFogEnd(fogEnd);
        RenderSystem.setShaderFogColor(0.00784313725470504f, 0.11764705882352941f, 0.2980392156862745f, 1.0f);

        // Set up blending for translucency
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth writes off, the sphere can't hide geometry drawn after it. With culling off,
        // every face shows from inside, whatever its winding.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // Set shader and texture
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, DISTORTION_SKY_TEXTURE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        Matrix4f model = matrices.last().pose();
        // The pose is pushed onto the global model-view stack and applied, then popped and
        // reapplied after drawing, so later rendering sees the stack unchanged.
        RenderSystem.getModelViewStack().pushMatrix();
        RenderSystem.getModelViewStack().mul(model);
        RenderSystem.applyModelViewMatrix();

        Tesselator tess = Tesselator.getInstance();
        BufferBuilder buf = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

        float radius = 100.0f;
        int slices = 32;
        int stacks = 16;

        // Each stack is a latitude band from −π/2 (straight down) up to π/2. With 16 stacks, i = 8
        // gives phi0 = 0, the horizon ring at y = 0.
        for (int i = 0; i < stacks; i++) {
            float phi0 = (float) (-Math.PI / 2 + Math.PI * i / stacks);
            float phi1 = (float) (-Math.PI / 2 + Math.PI * (i + 1) / stacks);

            // Each slice covers 2π/32 of longitude, so the whole grid is 512 quads and 2048
            // vertices in a single batch.
            for (int j = 0; j < slices; j++) {
                float theta0 = (float) (2 * Math.PI * j / slices);
                float theta1 = (float) (2 * Math.PI * (j + 1) / slices);

                float x0 = (float) (radius * Math.cos(phi0) * Math.cos(theta0));
                float y0 = (float) (radius * Math.sin(phi0));
                float z0 = (float) (radius * Math.cos(phi0) * Math.sin(theta0));

                float x1 = (float) (radius * Math.cos(phi0) * Math.cos(theta1));
                float y1 = (float) (radius * Math.sin(phi0));
                float z1 = (float) (radius * Math.cos(phi0) * Math.sin(theta1));

                float x2 = (float) (radius * Math.cos(phi1) * Math.cos(theta1));
                float y2 = (float) (radius * Math.sin(phi1));
                float z2 = (float) (radius * Math.cos(phi1) * Math.sin(theta1));

                float x3 = (float) (radius * Math.cos(phi1) * Math.cos(theta0));
                float y3 = (float) (radius * Math.sin(phi1));
                float z3 = (float) (radius * Math.cos(phi1) * Math.sin(theta0));

                // The texture wraps once around in u. v runs from 0 at the bottom pole to 1 at the
                // top, so the image's top row maps to straight below.
                float u0 = j / (float) slices;
                float u1 = (j + 1) / (float) slices;
                float v0 = i / (float) stacks;
                float v1 = (i + 1) / (float) stacks;

                // Corners go (theta0, phi0), (theta0, phi1), (theta1, phi1), (theta1, phi0),
                // keeping the winding the same for every quad.
                buf.addVertex(x0, y0, z0).setUv(u0, v0);
                buf.addVertex(x3, y3, z3).setUv(u0, v1);
                buf.addVertex(x2, y2, z2).setUv(u1, v1);
                buf.addVertex(x1, y1, z1).setUv(u1, v0);
            }
        }

        // Finishes the mesh and draws it with the position-texture shader and sky texture set
        // above.
        BufferUploader.drawWithShader(buf.build());

        RenderSystem.getModelViewStack().popMatrix();
        RenderSystem.applyModelViewMatrix();

        // Reset state
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
