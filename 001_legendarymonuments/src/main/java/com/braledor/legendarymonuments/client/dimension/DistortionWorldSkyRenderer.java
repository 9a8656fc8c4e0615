/*
 * Draws the sky as a textured sphere of radius 100. First it clears to the fog colour and picks
 * shader fog distances from the camera's altitude. renderSky then changes global RenderSystem
 * state, builds the sphere mesh inside a pushed model-view matrix, and draws it. Afterwards it
 * pops the matrix and resets blend, depth mask and culling. The clear colour, fog, shader and
 * texture it sets are left in place.
 */
package com.braledor.legendarymonuments.client.dimension;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class DistortionWorldSkyRenderer {
    private static final class_2960 DISTORTION_SKY_TEXTURE = class_2960.method_60655("legendarymonuments", "textures/environment/distortion_sky.png");
    private static final float FOG_R = 0.00784313725490196f;
    private static final float FOG_G = 0.11764705882352941f;
    private static final float FOG_B = 0.2980392156862745f;

    public static void renderSky(Matrix4f positionMatrix, float tickDelta, class_4184 camera) {
        // Clear to the fog color and use closer fog distances at low altitude.
        RenderSystem.clearColor(FOG_R, FOG_G, FOG_B, 1.0f);
        RenderSystem.clear(16384, false);

        float altitude = (float) camera.method_19326().field_1351;
        // The fog band switches at altitude 30. At 29.9, fog runs from 12 to 64. At exactly 30 or
        // above, it runs from 24 to 112.
        RenderSystem.setShaderFogStart(altitude < 30.0f ? 12.0f : 24.0f);
        RenderSystem.setShaderFogEnd(altitude < 30.0f ? 64.0f : 112.0f);
        RenderSystem.setShaderFogColor(FOG_R, FOG_G, FOG_B, 1.0f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth writes off, the sphere leaves the depth buffer untouched for later geometry.
        // With culling off, quads draw whichever way they face.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, DISTORTION_SKY_TEXTURE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // The matching pop comes after the draw, so positionMatrix affects only this mesh.
        RenderSystem.getModelViewStack().pushMatrix();
        RenderSystem.getModelViewStack().mul(positionMatrix);
        RenderSystem.applyModelViewMatrix();

        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1585);

        // With 16 rings and 32 segments, the sphere has 512 quads, or 2048 vertices.
        float radius = 100.0f;
        int segments = 32;
        int rings = 16;

        for (int ring = 0; ring < rings; ++ring) {
            // At phi = -pi/2, y = -100, and at +pi/2, y = +100. Ring 0 spans -pi/2 to -pi/2 +
            // pi/16.
            float phi1 = (float) (-Math.PI / 2 + Math.PI * ring / rings);
            float phi2 = (float) (-Math.PI / 2 + Math.PI * (ring + 1) / rings);

            for (int seg = 0; seg < segments; ++seg) {
                // Segment 31 ends at 2*pi, which meets segment 0's start and closes each band.
                float theta1 = (float) (2 * Math.PI * seg / segments);
                float theta2 = (float) (2 * Math.PI * (seg + 1) / segments);

                // Corners 1 and 2 lie on phi1, and corners 3 and 4 on phi2. Because cos(phi)
                // narrows the circle, ring 0's lower corners collapse near (0, -100, 0).
                float x1 = (float) (radius * Math.cos(phi1) * Math.cos(theta1));
                float y1 = (float) (radius * Math.sin(phi1));
                float z1 = (float) (radius * Math.cos(phi1) * Math.sin(theta1));

                float x2 = (float) (radius * Math.cos(phi1) * Math.cos(theta2));
                float y2 = y1;
                float z2 = (float) (radius * Math.cos(phi1) * Math.sin(theta2));

                float x3 = (float) (radius * Math.cos(phi2) * Math.cos(theta2));
                float y3 = (float) (radius * Math.sin(phi2));
                float z3 = (float) (radius * Math.cos(phi2) * Math.sin(theta2));

                float x4 = (float) (radius * Math.cos(phi2) * Math.cos(theta1));
                float y4 = y3;
                float z4 = (float) (radius * Math.cos(phi2) * Math.sin(theta1));

                // The texture is spread once over the whole sphere. For example, ring 8, segment
                // 16 starts at UV (0.5, 0.5).
                float u1 = (float) seg / segments;
                float u2 = (float) (seg + 1) / segments;
                float v1 = (float) ring / rings;
                float v2 = (float) (ring + 1) / rings;

                // Corners are emitted in the order 1, 4, 3, 2, walking each quad's edge in
                // sequence.
                buffer.method_22912(x1, y1, z1).method_22913(u1, v1);
                buffer.method_22912(x4, y4, z4).method_22913(u1, v2);
                buffer.method_22912(x3, y3, z3).method_22913(u2, v2);
                buffer.method_22912(x2, y2, z2).method_22913(u2, v1);
            }
        }

        class_286.method_43433(buffer.method_60794());

        RenderSystem.getModelViewStack().popMatrix();
        RenderSystem.applyModelViewMatrix();

        // These fixed values are set regardless of the state before the call, not restored from
        // it.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
