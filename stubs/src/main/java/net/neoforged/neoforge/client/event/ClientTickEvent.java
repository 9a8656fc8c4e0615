// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired on the game bus once per client tick; Post comes after the client's own tick work. */
public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
