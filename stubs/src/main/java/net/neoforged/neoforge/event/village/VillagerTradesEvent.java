// Stand-in for NeoForge's net.neoforged.neoforge.event.village.VillagerTradesEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.event.village;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.bus.api.Event;

/** Posted once per profession with its trades by level (1 to 5), which listeners may change. */
public class VillagerTradesEvent extends Event {
    private final Map<Integer, List<VillagerTrades.ItemListing>> trades;
    private final VillagerProfession type;

    public VillagerTradesEvent(Map<Integer, List<VillagerTrades.ItemListing>> trades, VillagerProfession type) {
        this.trades = trades;
        this.type = type;
    }

    public Map<Integer, List<VillagerTrades.ItemListing>> getTrades() {
        return trades;
    }

    public VillagerProfession getType() {
        return type;
    }
}
