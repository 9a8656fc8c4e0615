// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.party.PlayerPartyStore: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;

/** A player's party, keyed by the player's UUID. */
public class PlayerPartyStore extends PartyStore {
    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID);
    }
}
