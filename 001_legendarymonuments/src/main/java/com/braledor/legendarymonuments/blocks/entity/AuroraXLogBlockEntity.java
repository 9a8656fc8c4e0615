package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.config.GameplayConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the Aurora X Log.
 * Tracks the number of Aurora Essence jars consumed by this block, up to the
 * amount required by the gameplay config.
 */
public class AuroraXLogBlockEntity extends BlockEntity {

    private static int requiredJars() {
        return GameplayConfig.get().collections.auroraEssenceRequired;
    }

    private int auroraEssenceJarsConsumed;

    public AuroraXLogBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AURORA_X_LOG_BE, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("AuroraEssenceJarsConsumed", this.auroraEssenceJarsConsumed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, so a save without this tag starts with no jars.
        this.auroraEssenceJarsConsumed = tag.getInt("AuroraEssenceJarsConsumed");
    }

    /**
     * Adds jars to the current total, up to the configured required amount.
     *
     * @param amount the number of jars available to add
     * @return the actual number of jars consumed (limited by remaining capacity)
     */
    public int consumeJars(int amount) {
        // The requirement is read from the config on every call, so a changed config applies at
        // once. Example: required 10, consumed 7 and amount 5 give needed 3, and 3 is returned. If
        // the config drops below the stored count, needed goes negative and nothing is consumed.
        int needed = requiredJars() - this.auroraEssenceJarsConsumed;
        int actual = Math.min(amount, needed);
        // Zero or negative amounts also leave the count and the dirty flag untouched.
        if (actual <= 0) return 0;
        this.auroraEssenceJarsConsumed += actual;
        this.setChanged();
        return actual;
    }

    /** Returns true if the required number of jars have been consumed. */
    public boolean isReady() {
        return this.auroraEssenceJarsConsumed >= requiredJars();
    }

    /** Returns the current count of consumed Aurora Essence jars. */
    public int getAuroraEssenceJarsConsumed() {
        return this.auroraEssenceJarsConsumed;
    }
}
