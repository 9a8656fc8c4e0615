// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; in one process there is no network, so nothing is sent. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
    }

    /** Re-syncs the client's position with the server's; nothing to sync in one process. */
    public void resetPosition() {
    }
}
