// Stand-in for Cobblemon's com.cobblemon.mod.common.client.pokedex.PokedexType: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.client.pokedex;

/** The colour of the Pokédex screen. */
public enum PokedexType {
    RED, YELLOW, GREEN, BLUE, PINK, BLACK, WHITE
}
