// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Named pairs of (chunk layer, entity render type), recorded for the client to look up. */
public class RegisterNamedRenderTypesEvent extends Event {
    public static final Map<ResourceLocation, RenderType[]> RENDER_TYPES = new HashMap<>();

    public void register(ResourceLocation key, RenderType blockRenderType, RenderType entityRenderType) {
        RENDER_TYPES.put(key, new RenderType[] {blockRenderType, entityRenderType});
    }
}
