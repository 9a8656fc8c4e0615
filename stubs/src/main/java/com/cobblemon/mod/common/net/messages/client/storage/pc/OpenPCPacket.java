// Stand-in for Cobblemon's com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.server.level.ServerPlayer;

/** Tells a player's client to open a PC at a box; the PC screen itself is GUI (a no-op here). */
public class OpenPCPacket {
    private final PCStore store;
    private final int box;

    public OpenPCPacket(PCStore store, int box) {
        this.store = store;
        this.box = box;
    }

    public void sendToPlayer(ServerPlayer player) {
    }
}
