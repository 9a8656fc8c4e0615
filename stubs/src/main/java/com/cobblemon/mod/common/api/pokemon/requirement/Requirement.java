// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.requirement.Requirement: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** A condition on a Pokémon, such as one an evolution needs. */
public interface Requirement {
    boolean check(Pokemon pokemon);
}
