// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
