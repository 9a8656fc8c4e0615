// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot.entries;

/** One entry of a loot pool. */
public abstract class LootPoolEntryContainer {
    @FunctionalInterface
    public interface Builder {
        LootPoolEntryContainer build();
    }
}
