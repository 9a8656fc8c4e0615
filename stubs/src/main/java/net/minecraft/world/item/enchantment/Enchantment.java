// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
