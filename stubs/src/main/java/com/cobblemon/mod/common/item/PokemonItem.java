// Stand-in for Cobblemon's com.cobblemon.mod.common.item.PokemonItem: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.item;

public class PokemonItem {
}
