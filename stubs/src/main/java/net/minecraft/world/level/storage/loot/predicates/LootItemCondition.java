// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot.predicates;

/** A condition on a loot pool or entry. */
public interface LootItemCondition {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
