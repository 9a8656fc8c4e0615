// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    String getLevelName();

    WorldOptions worldGenOptions();
}
