// Stand-in for Cobblemon's com.cobblemon.mod.common.api.events.pokemon.FriendshipUpdatedEvent: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Posted when a Pokémon's friendship is set. */
public class FriendshipUpdatedEvent {
    private final Pokemon pokemon;
    private final int newFriendship;

    public FriendshipUpdatedEvent(Pokemon pokemon, int newFriendship) {
        this.pokemon = pokemon;
        this.newFriendship = newFriendship;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public int getNewFriendship() {
        return newFriendship;
    }
}
