// Stand-in for Cobblemon's com.cobblemon.mod.common.api.battles.model.actor.BattleActor: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.storage.party.PartyStore;
import java.util.UUID;

/** One side's participant in a battle, with the party it battles with. */
public abstract class BattleActor {
    private final UUID uuid;
    private final PartyStore party;

    protected BattleActor(UUID uuid, PartyStore party) {
        this.uuid = uuid;
        this.party = party;
    }

    public UUID getUuid() {
        return uuid;
    }
}
