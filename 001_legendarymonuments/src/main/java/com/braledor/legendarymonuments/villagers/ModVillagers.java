package com.braledor.legendarymonuments.villagers;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;

/**
 * Platform-shared villager constants and resource locations.
 * Platform-specific implementations handle the actual registration.
 */
public class ModVillagers {
    // Resource locations (same across all platforms)
    public static final ResourceLocation ENTREPRENEUR_POI_ID = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "entrepreneur_poi");
    /**
     * The paths must match the names used with the deferred registers, "entrepreneur_poi" and
     * "entrepreneur". The profession's job-site predicates compare holders against
     * ENTREPRENEUR_POI_ID.
     */
    public static final ResourceLocation ENTREPRENEUR_ID = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "entrepreneur");
    
    // Instance fields that will be set by platform-specific code
    public static PoiType ENTREPRENEUR_POI;
    /**
     * Both fields stay null until the platform code calls the setters below.
     */
    public static VillagerProfession ENTREPRENEUR;
    
    // Resource keys (same across all platforms)
    public static final ResourceKey<PoiType> ENTREPRENEUR_POI_KEY = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ENTREPRENEUR_POI_ID);
    
    private ModVillagers() {
    }
    
    /**
     * Set the entrepreneur POI type instance.
     * This should be called by platform-specific code after registration.
     */
    public static void setEntrepreneurPoi(PoiType poiType) {
        // Stores the reference as given, with no validation. A second call overwrites the first.
        ENTREPRENEUR_POI = poiType;
    }
    
    /**
     * Set the entrepreneur profession instance.
     * This should be called by platform-specific code after registration.
     */
    public static void setEntrepreneurProfession(VillagerProfession profession) {
        // Stores the reference as given, with no validation. A second call overwrites the first.
        ENTREPRENEUR = profession;
    }
}
