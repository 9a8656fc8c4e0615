// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game event bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
