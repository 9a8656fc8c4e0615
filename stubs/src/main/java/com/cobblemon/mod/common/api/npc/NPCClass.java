// Stand-in for Cobblemon's com.cobblemon.mod.common.api.npc.NPCClass: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.npc;

import net.minecraft.resources.ResourceLocation;

/** A kind of NPC (Cobblemon loads them from data). */
public class NPCClass {
    private final ResourceLocation resourceIdentifier;

    public NPCClass(ResourceLocation resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }
}
