// Stand-in for Cobblemon's com.cobblemon.mod.common.entity.npc.NPCBattleActor: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PartyStore;

public class NPCBattleActor extends BattleActor {
    private final NPCEntity entity;

    public NPCBattleActor(NPCEntity entity, PartyStore party) {
        super(entity.getUUID(), party);
        this.entity = entity;
    }

    public NPCEntity getEntity() {
        return entity;
    }
}
