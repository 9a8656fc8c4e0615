// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.party.NPCPartyStore: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

/** The party an NPC battles with. */
public class NPCPartyStore extends PartyStore {
    public NPCPartyStore(NPCEntity npc) {
        super(npc.getUUID());
    }
}
