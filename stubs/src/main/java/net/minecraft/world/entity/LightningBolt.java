// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    /**
     * Only counts life down and discards, unlike Minecraft's bolt, which also starts fires, plays
     * thunder and strikes nearby entities.
     */
    @Override
    public void tick() {
        super.tick();
        if (--life < 0) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
