// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
