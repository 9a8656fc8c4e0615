// Stand-in for Minecraft's net.minecraft.network.PacketListener: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network;

public interface PacketListener {
}
