// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.PokemonStore: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/** Pokémon held by one owner (a player's party or PC, an NPC's party), up to a capacity. */
public abstract class PokemonStore implements Iterable<Pokemon> {
    private final UUID uuid;
    private final int capacity;
    private final List<Pokemon> pokemon = new ArrayList<>();

    protected PokemonStore(UUID uuid, int capacity) {
        this.uuid = uuid;
        this.capacity = capacity;
    }

    public UUID getUuid() {
        return uuid;
    }

    /** Adds the Pokémon to the first free slot; false when the store is full. */
    public boolean add(Pokemon p) {
        if (pokemon.size() >= capacity) return false;
        if (p.getStore() != null) p.getStore().remove(p);
        pokemon.add(p);
        p.setStore(this);
        return true;
    }

    public boolean remove(Pokemon p) {
        if (!pokemon.remove(p)) return false;
        p.setStore(null);
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(pokemon)).iterator();
    }
}
