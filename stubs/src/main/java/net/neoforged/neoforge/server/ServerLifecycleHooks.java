// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running (integrated) server, set by the host when it starts and stops it. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static void handleServerStopped(MinecraftServer server) {
        currentServer = null;
    }
}
