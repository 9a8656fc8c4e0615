// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named render type; nothing is drawn with it. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent[" + texture + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}
