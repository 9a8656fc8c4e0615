// Stand-in for Minecraft's net.minecraft.world.item.trading.ItemCost: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

public record ItemCost(Item item, int count) {
}
