// Stand-in for Minecraft's net.minecraft.world.item.Rarity: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
