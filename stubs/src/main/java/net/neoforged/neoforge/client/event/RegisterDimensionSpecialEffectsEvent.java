// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Dimension effects by dimension type effects id, recorded for the client to look up. */
public class RegisterDimensionSpecialEffectsEvent extends Event {
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    public void register(ResourceLocation dimensionType, DimensionSpecialEffects effects) {
        EFFECTS.put(dimensionType, effects);
    }
}
