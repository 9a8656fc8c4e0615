// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

/** Counts the vertices added; nothing is uploaded anywhere. */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private int vertices;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    public MeshData build() {
        return vertices == 0 ? null : new MeshData(mode, vertices);
    }
}
