// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
