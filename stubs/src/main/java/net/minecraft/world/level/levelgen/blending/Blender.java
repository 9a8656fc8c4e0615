// Stand-in for Minecraft's net.minecraft.world.level.levelgen.blending.Blender: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.blending;

/** Blending with old chunks; there are none in the stand-in. */
public class Blender {
}
