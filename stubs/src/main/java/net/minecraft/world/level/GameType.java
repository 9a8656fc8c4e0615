// Stand-in for Minecraft's net.minecraft.world.level.GameType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
