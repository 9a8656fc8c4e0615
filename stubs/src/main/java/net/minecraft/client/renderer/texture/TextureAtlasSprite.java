// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
