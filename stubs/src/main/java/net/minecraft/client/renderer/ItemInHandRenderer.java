// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
