// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.evolution.PassiveEvolution: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;

/** An evolution that happens by itself as soon as its requirements are met. */
public class PassiveEvolution implements Evolution {
    private final String id;
    private final PokemonProperties result;
    private final List<Requirement> requirements;

    public PassiveEvolution(String id, PokemonProperties result, List<Requirement> requirements) {
        this.id = id;
        this.result = result;
        this.requirements = requirements;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public PokemonProperties getResult() {
        return result;
    }

    @Override
    public List<Requirement> getRequirements() {
        return requirements;
    }

    /** Evolves the Pokémon when every requirement holds; returns whether it did. */
    public boolean attemptEvolution(Pokemon pokemon) {
        if (!test(pokemon)) return false;
        evolve(pokemon);
        return true;
    }
}
