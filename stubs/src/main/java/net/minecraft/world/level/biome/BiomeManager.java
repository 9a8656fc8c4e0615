// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeManager: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
