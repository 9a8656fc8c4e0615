// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@FunctionalInterface
public interface SpriteSet {
    TextureAtlasSprite get(int age, int lifetime);
}
