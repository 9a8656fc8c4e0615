// Stand-in for Minecraft's net.minecraft.client.renderer.Sheets: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.world.level.block.state.properties.WoodType;

public class Sheets {
    /** Wood types whose sign materials were added; the sign renderers draw nothing here. */
    public static final Set<WoodType> SIGN_WOOD_TYPES = new LinkedHashSet<>();
    private static final RenderType CUTOUT_BLOCK_SHEET = new RenderType("entity_cutout[block_atlas]");
    private static final RenderType TRANSLUCENT_CULL_BLOCK_SHEET = new RenderType("entity_translucent_cull[block_atlas]");

    public static void addWoodType(WoodType woodType) {
        SIGN_WOOD_TYPES.add(woodType);
    }

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK_SHEET;
    }

    public static RenderType translucentCullBlockSheet() {
        return TRANSLUCENT_CULL_BLOCK_SHEET;
    }
}
