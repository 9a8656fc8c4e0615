/*
 * Counts blocks fed into this entity, capped at a fixed 50, and saves the total under
 * GalarParticleBlocksConsumed. Callers offer a count, remove only the returned amount, then check
 * isReady.
 */
package com.braledor.legendarymonuments.blocks.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DynaTreeSaplingBlockEntity extends BlockEntity {
    private static final int REQUIRED_GALAR_PARTICLE_BLOCKS = 50;
    private int galarParticleBlocksConsumed;

    public DynaTreeSaplingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DYNA_TREE_SAPLING_BE, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("GalarParticleBlocksConsumed", this.galarParticleBlocksConsumed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.galarParticleBlocksConsumed = tag.getInt("GalarParticleBlocksConsumed");
    }

    /**
     * Takes at most the shortfall to 50. With 45 stored and 10 offered, needed is 5, so 5 are
     * added and 5 returned. A full entity, or a count of zero or less, returns 0 and is not marked
     * changed.
     */
    public int consumeGalarParticleBlocks(int count) {
        int needed = REQUIRED_GALAR_PARTICLE_BLOCKS - this.galarParticleBlocksConsumed;
        int consumed = Math.min(count, needed);

        if (consumed <= 0) {
            return 0;
        }

        this.galarParticleBlocksConsumed += consumed;
        this.setChanged();
        return consumed;
    }

    public int getGalarParticleBlocksConsumed() {
        return this.galarParticleBlocksConsumed;
    }

    public boolean isReady() {
        return this.galarParticleBlocksConsumed >= REQUIRED_GALAR_PARTICLE_BLOCKS;
    }
}
