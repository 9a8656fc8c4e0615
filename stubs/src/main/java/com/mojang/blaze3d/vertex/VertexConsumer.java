// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

/** Drawing is a no-op here: every call just returns the consumer. */
public interface VertexConsumer {
    default VertexConsumer addVertex(float x, float y, float z) {
        return this;
    }

    default VertexConsumer setUv(float u, float v) {
        return this;
    }
}
