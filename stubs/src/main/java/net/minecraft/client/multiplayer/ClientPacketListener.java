// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.multiplayer;

/** The client's connection to a server; only its presence matters here. */
public class ClientPacketListener {
}
