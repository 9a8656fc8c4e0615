// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.party.PartyStore: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;

/** A party of up to six Pokémon. */
public class PartyStore extends PokemonStore {
    public PartyStore(UUID uuid) {
        super(uuid, 6);
    }

    public void heal() {
        for (Pokemon pokemon : this) pokemon.heal();
    }
}
