// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
