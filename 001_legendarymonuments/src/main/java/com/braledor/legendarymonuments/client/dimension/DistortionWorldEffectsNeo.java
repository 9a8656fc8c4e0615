/*
 * Gives the distortion dimension its client visuals: fog everywhere, one fixed fog colour, and a
 * sky drawn by DistortionWorldSkyRendererNeo.
 */
package com.braledor.legendarymonuments.client.dimension;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class DistortionWorldEffectsNeo extends DimensionSpecialEffects {
    public DistortionWorldEffectsNeo() {
        // Sets cloud height 24, ground present, no vanilla sky type, no forced bright lightmap and
        // no constant ambient light.
        super(24.0f, true, DimensionSpecialEffects.SkyType.NONE, false, false);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // Brightness is ignored, so the fog keeps the same colour at every time of day.
        return new Vec3(0.00784313725490196, 0.11764705882352941, 0.2980392156862745);
    }

    @Override
    public boolean isFoggyAt(int x, int z) {
        return true;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // The distortion sky is drawn in place of the vanilla one.
        PoseStack matrices = new PoseStack();
        // The new stack starts at identity, so multiplying in the model-view matrix passes the
        // camera's current rotation to the sky renderer.
        matrices.mulPose(modelViewMatrix);
        DistortionWorldSkyRendererNeo.renderSky(matrices, partialTick, camera);
        return true;
    }
}
