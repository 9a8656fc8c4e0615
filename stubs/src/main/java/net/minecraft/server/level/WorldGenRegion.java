// Stand-in for Minecraft's net.minecraft.server.level.WorldGenRegion: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.level;

public class WorldGenRegion {
}
