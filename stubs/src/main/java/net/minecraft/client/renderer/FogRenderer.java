// Stand-in for Minecraft's net.minecraft.client.renderer.FogRenderer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode { FOG_SKY, FOG_TERRAIN }
}
