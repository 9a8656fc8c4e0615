// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
