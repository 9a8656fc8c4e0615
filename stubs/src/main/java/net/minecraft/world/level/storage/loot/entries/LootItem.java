// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** An entry that yields one item. */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    private LootItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public static LootPoolEntryContainer.Builder lootTableItem(ItemLike item) {
        return () -> new LootItem(item.asItem());
    }
}
