// Stand-in for NeoForge's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

/** Client extensions by fluid type, recorded for the client to look up. */
public class RegisterClientExtensionsEvent extends Event {
    public static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new HashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType type : fluidTypes) FLUID_TYPES.put(type, extensions);
    }
}
