// Stand-in for Minecraft's net.minecraft.world.level.levelgen.WorldOptions: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed) {
}
