// Stand-in for Cobblemon's com.cobblemon.mod.common.api.npc.NPCClasses: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.npc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.resources.ResourceLocation;

/** The NPC classes by id; Cobblemon's data ships the "standard" one. */
public final class NPCClasses {
    private static final Map<ResourceLocation, NPCClass> CLASSES = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();

    static {
        register(new NPCClass(ResourceLocation.fromNamespaceAndPath("cobblemon", "standard")));
    }

    private NPCClasses() {
    }

    public static void register(NPCClass npcClass) {
        CLASSES.put(npcClass.getResourceIdentifier(), npcClass);
    }

    public static NPCClass getByIdentifier(ResourceLocation id) {
        return CLASSES.get(id);
    }

    public static NPCClass random() {
        List<NPCClass> all = new ArrayList<>(CLASSES.values());
        return all.isEmpty() ? null : all.get(RANDOM.nextInt(all.size()));
    }
}
