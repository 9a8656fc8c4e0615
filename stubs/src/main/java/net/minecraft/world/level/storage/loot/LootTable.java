// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

/** A loot table: its pools. */
public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public List<LootPool> getPools() {
        return List.copyOf(pools);
    }
}
