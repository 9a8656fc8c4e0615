// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientChunkCache: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.ChunkSource;

public class ClientChunkCache extends ChunkSource {
}
