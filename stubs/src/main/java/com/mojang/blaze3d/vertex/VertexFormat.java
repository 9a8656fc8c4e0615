// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, TRIANGLES, QUADS }
}
