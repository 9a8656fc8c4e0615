// Stand-in for Cobblemon's com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Posted when a Pokémon's health reaches zero. */
public class PokemonFaintedEvent {
    private final Pokemon pokemon;
    private final int faintedTimer;

    public PokemonFaintedEvent(Pokemon pokemon, int faintedTimer) {
        this.pokemon = pokemon;
        this.faintedTimer = faintedTimer;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
