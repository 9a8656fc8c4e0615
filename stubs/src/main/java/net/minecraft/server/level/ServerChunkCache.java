// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The level's generator; null for a level made without one. */
    @Nullable
    public ChunkGenerator getGenerator() {
        return generator;
    }
}
