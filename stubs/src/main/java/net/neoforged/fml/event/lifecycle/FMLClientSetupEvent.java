// Stand-in for NeoForge's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Runs the work at once: the stand-in host has a single thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
