// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
