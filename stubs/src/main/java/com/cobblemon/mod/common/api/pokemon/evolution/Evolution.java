// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.evolution.Evolution: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;

/** A way for a species to evolve: the result it becomes once every requirement is met. */
public interface Evolution {
    String getId();

    PokemonProperties getResult();

    List<Requirement> getRequirements();

    default boolean test(Pokemon pokemon) {
        return getRequirements().stream().allMatch(requirement -> requirement.check(pokemon));
    }

    default void evolve(Pokemon pokemon) {
        getResult().apply(pokemon);
    }
}
