/*
 * Static helpers that store a Meltan's candy count in the Pokemon's persistent data under TAG_KEY,
 * keep it between 0 and REQUIRED_CANDIES, and retry the locked passive evolutions once the count
 * is full.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.pokemon.evolution.PassiveEvolution;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class MeltanCandyProgress {

    public static final String TAG_KEY = "legendarymonuments.meltan_candy_count";
    public static final int REQUIRED_CANDIES = 64;

    private MeltanCandyProgress() {
    }

    public static int getCount(Pokemon pokemon) {
        // A Pokemon that was never fed has no such tag, and a missing int reads as 0.
        return pokemon.getPersistentData().getInt(TAG_KEY);
    }

    public static void setCount(Pokemon pokemon, int count) {
        pokemon.getPersistentData().putInt(TAG_KEY, Math.max(0, count));
        // Signals a change on the Pokemon after every write.
        pokemon.onChange(null);
    }

    public static int addCandy(Pokemon pokemon, int amount) {
        // A negative amount adds nothing and the sum is capped, so 60 plus 10 stores 64, not 70.
        int updated = Math.min(REQUIRED_CANDIES, getCount(pokemon) + Math.max(0, amount));
        setCount(pokemon, updated);
        return updated;
    }

    public static boolean isReady(Pokemon pokemon) {
        return getCount(pokemon) >= REQUIRED_CANDIES;
    }

    public static void refreshEvolutionAvailability(Pokemon pokemon) {
        pokemon.getLockedEvolutions().forEach(evo -> {
            if (evo instanceof PassiveEvolution passive) {
                passive.attemptEvolution(pokemon);
            }
        });
    }
}
