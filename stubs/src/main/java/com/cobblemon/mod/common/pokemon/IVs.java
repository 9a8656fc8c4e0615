// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.IVs: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Individual values, 0 to 31 per stat. */
public class IVs {
    public static final int MAX_VALUE = 31;
    private static final Random RANDOM = new Random();
    private final Map<Stat, Integer> values = new HashMap<>();

    public static IVs createRandomIVs() {
        IVs ivs = new IVs();
        for (Stats stat : Stats.values()) ivs.set(stat, RANDOM.nextInt(MAX_VALUE + 1));
        return ivs;
    }

    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public void set(Stat stat, int value) {
        values.put(stat, Math.max(0, Math.min(MAX_VALUE, value)));
    }
}
