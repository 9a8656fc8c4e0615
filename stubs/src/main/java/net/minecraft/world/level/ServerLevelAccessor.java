// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
