// Stand-in for Cobblemon's com.cobblemon.mod.common.entity.npc.NPCEntity: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A Cobblemon NPC: its class, level, look and the party it battles with. */
public class NPCEntity extends Mob {
    private NPCClass npc;
    private ResourceLocation forcedResourceIdentifier;
    private int npcLevel = 1;
    private boolean hideNameTag;
    private NPCPartyStore party;

    public NPCEntity(EntityType<? extends NPCEntity> type, Level world) {
        super(type, world);
    }

    public NPCEntity(Level world) {
        this(CobblemonEntities.NPC, world);
    }

    public void setNpc(NPCClass npc) {
        this.npc = npc;
    }

    public ResourceLocation getForcedResourceIdentifier() {
        return forcedResourceIdentifier;
    }

    public void setForcedResourceIdentifier(ResourceLocation forcedResourceIdentifier) {
        this.forcedResourceIdentifier = forcedResourceIdentifier;
    }

    /** Sets the NPC up at a level. */
    public void initialize(int level) {
        this.npcLevel = level;
    }

    public void setHideNameTag(boolean hideNameTag) {
        this.hideNameTag = hideNameTag;
    }

    public NPCPartyStore getParty() {
        return party;
    }

    public void setParty(NPCPartyStore party) {
        this.party = party;
    }
}
