// Stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat();
}
