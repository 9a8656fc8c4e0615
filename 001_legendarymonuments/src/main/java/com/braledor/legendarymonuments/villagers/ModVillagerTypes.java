package com.braledor.legendarymonuments.villagers;

import com.braledor.legendarymonuments.LegendaryMonuments;

import java.lang.reflect.Constructor;

import net.minecraft.world.entity.npc.VillagerType;

/**
 * Platform-shared villager type constants and factories.
 */
public class ModVillagerTypes {
    /**
     * This is null until setTraditional runs, and code that reads it earlier sees null.
     */
    public static VillagerType TRADITIONAL;
    
    private ModVillagerTypes() {
    }
    
    /**
     * Create a VillagerType instance using reflection.
     */
    public static VillagerType createType(String name) {
        try {
            // The constructor is taken by reflection and made accessible before use. Any failure
            // is logged and rethrown unchecked, so the caller never receives null.
            Constructor<VillagerType> constructor = VillagerType.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(name);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to create VillagerType: {}", name, e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Set the traditional villager type instance.
     * This should be called by platform-specific code after registration.
     */
    public static void setTraditional(VillagerType type) {
        // There is no null check, and a later call replaces the earlier value.
        TRADITIONAL = type;
    }
}
