// Stand-in for Minecraft's com.mojang.blaze3d.vertex.MeshData: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

public record MeshData(VertexFormat.Mode mode, int vertexCount) {
}
