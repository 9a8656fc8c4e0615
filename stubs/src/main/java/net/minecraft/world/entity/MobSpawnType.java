// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, EVENT, COMMAND, SPAWN_EGG, TRIAL_SPAWNER
}
