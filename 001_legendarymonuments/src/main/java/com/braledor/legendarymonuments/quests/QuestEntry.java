package com.braledor.legendarymonuments.quests;

import net.minecraft.resources.ResourceLocation;

/**
 * A single Arc Phone progression quest.
 *
 * @param id              quest id
 * @param generation      the generation the quest belongs to
 * @param title           display name
 * @param objective       human-readable completion objective
 * @param mythical        true for Mythical species
 * @param workInProgress  true when the quest is not trackable yet
 * @param iconSpecies     species whose sprite is drawn on the quest node
 * @param iconProperties  optional species properties for the node sprite (e.g. "articuno galarian=true")
 * @param advancementId   advancement key used for detection, or null when there is none
 */
public record QuestEntry(String id,
                         int generation,
                         String title,
                         String objective,
                         boolean mythical,
                         boolean workInProgress,
                         String iconSpecies,
                         String iconProperties,
                         String advancementId) {

    /** Advancement key this quest listens for, or null when no advancement id is set. */
    public ResourceLocation advancementKey() {
        // A blank id is treated like null. The parse throws on a malformed id, and an id without a
        // namespace resolves to "minecraft".
        return advancementId == null || advancementId.isBlank() ? null : ResourceLocation.parse(advancementId);
    }
}
