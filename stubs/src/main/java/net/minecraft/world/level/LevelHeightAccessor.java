// Stand-in for Minecraft's net.minecraft.world.level.LevelHeightAccessor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getHeight();

    int getMinBuildHeight();

    default int getMaxBuildHeight() {
        return getMinBuildHeight() + getHeight();
    }
}
