// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }
}
