// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }
}
