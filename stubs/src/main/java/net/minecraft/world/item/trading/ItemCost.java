// Stand-in for Minecraft's net.minecraft.world.item.trading.ItemCost: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Item item, int count) {
    public ItemCost(ItemLike item, int count) {
        this(item.asItem(), count);
    }

    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }
}
