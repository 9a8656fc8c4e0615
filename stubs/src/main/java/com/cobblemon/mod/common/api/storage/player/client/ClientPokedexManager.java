// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.player.client;

/** The client's copy of the player's Pokédex. */
public class ClientPokedexManager {
}
