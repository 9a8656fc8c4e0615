// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
