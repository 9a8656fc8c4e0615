// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
}
