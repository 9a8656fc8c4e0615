// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferUploader: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
    }
}
