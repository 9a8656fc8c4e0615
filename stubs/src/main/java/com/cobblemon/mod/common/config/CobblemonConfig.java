// Stand-in for Cobblemon's com.cobblemon.mod.common.config.CobblemonConfig: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private final int maxPokemonFriendship = 255;

    public int getMaxPokemonFriendship() {
        return maxPokemonFriendship;
    }
}
