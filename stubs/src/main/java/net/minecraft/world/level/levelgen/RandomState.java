// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen;

/** The noise state of a generator; the stand-in's generators draw no noise from it. */
public final class RandomState {
}
