// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }
    }
}
