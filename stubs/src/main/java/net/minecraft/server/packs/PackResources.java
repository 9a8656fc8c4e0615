// Stand-in for Minecraft's net.minecraft.server.packs.PackResources: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.packs;

/** A resource pack a resource came from. */
public interface PackResources {
}
