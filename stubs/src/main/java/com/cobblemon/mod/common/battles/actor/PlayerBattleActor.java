// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.actor.PlayerBattleActor: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import java.util.UUID;

public class PlayerBattleActor extends BattleActor {
    public PlayerBattleActor(UUID playerId, PartyStore party) {
        super(playerId, party);
    }
}
