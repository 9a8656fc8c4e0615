// Stand-in for Minecraft's net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.entity.trialspawner;

import net.minecraft.util.StringRepresentable;

public enum TrialSpawnerState implements StringRepresentable {
    INACTIVE, WAITING_FOR_PLAYERS, ACTIVE, WAITING_FOR_REWARD_EJECTION, EJECTING_REWARD, COOLDOWN;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
