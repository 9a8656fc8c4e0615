// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot.providers.number;

/** A number drawn for a loot roll (rolls, counts). */
public interface NumberProvider {
}
