// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4fStack;

/** GL state calls are no-ops; only the model-view stack is a real matrix stack. */
public class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void depthMask(boolean flag) {}
    public static void clearColor(float r, float g, float b, float a) {}
    public static void clear(int mask, boolean checkError) {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderFogStart(float start) {}
    public static void setShaderFogEnd(float end) {}
    public static void setShaderFogColor(float r, float g, float b, float a) {}
    public static void applyModelViewMatrix() {}

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }
}
