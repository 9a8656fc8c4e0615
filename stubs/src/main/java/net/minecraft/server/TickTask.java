// Stand-in for Minecraft's net.minecraft.server.TickTask: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server;

/** A task handed to the server with the tick it was queued for; this stand-in runs it after the next tick whatever that tick is. */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
