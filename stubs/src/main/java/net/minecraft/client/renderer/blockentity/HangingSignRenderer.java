// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.HangingSignRenderer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer.blockentity;

public class HangingSignRenderer extends SignRenderer {
    public HangingSignRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
