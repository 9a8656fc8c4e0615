/*
 * Holds one sanctuary's five switches and two radii as public fields. fromData copies them in from
 * a SanctuaryData, and saveAdditional and loadAdditional move them to and from the chunk's NBT
 * under snake_case keys. onLoad builds a new SanctuaryData from the fields and passes it to
 * SanctuaryBlock.registerSanctuaryFromEntity with this entity's position.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The settings of one sanctuary, kept on its lower half and saved with the chunk. When the block
 * entity is loaded into a level it hands them to SanctuaryBlock's runtime cache.
 */
public class SanctuaryBlockEntity extends BlockEntity {
    /**
     * These defaults, with every protection on and both radii at 50, hold until fromData or
     * loadAdditional overwrites them.
     */
    public boolean active = true;
    public boolean explosionProtection = true;
    public boolean blockPlacement = true;
    public boolean blockBreaking = true;
    public boolean mobSpawning = true;
    public int horizontalRadius = 50;
    public int verticalRadius = 50;

    public SanctuaryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SANCTUARY_BE, pos, state);
    }

    /**
     * Assigns each field from data in turn; registering with SanctuaryBlock happens in onLoad, not
     * here.
     */
    public void fromData(SanctuaryBlock.SanctuaryData data) {
        active = data.active;
        explosionProtection = data.explosionProtection;
        blockPlacement = data.blockPlacement;
        blockBreaking = data.blockBreaking;
        mobSpawning = data.mobSpawning;
        horizontalRadius = data.horizontalRadius;
        verticalRadius = data.verticalRadius;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // level is null until the entity is attached to a level, and no registration is attempted
        // before then. The arguments follow SanctuaryData's constructor order, so reordering them
        // would swap settings.
        if (level != null) {
            SanctuaryBlock.registerSanctuaryFromEntity(level, worldPosition, new SanctuaryBlock.SanctuaryData(
                    active, explosionProtection, blockPlacement, blockBreaking, mobSpawning, horizontalRadius, verticalRadius));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Each key must match the key read in loadAdditional, or that value comes back as false or
        // 0.
        nbt.putBoolean("active", active);
        nbt.putBoolean("explosion_protection", explosionProtection);
        nbt.putBoolean("block_placement", blockPlacement);
        nbt.putBoolean("block_breaking", blockBreaking);
        nbt.putBoolean("mob_spawning", mobSpawning);
        nbt.putInt("horizontal_radius", horizontalRadius);
        nbt.putInt("vertical_radius", verticalRadius);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // getBoolean and getInt return false and 0 for absent keys. A tag without these keys
        // therefore loads as inactive with zero radii, not with the field defaults above.
        active = nbt.getBoolean("active");
        explosionProtection = nbt.getBoolean("explosion_protection");
        blockPlacement = nbt.getBoolean("block_placement");
        blockBreaking = nbt.getBoolean("block_breaking");
        mobSpawning = nbt.getBoolean("mob_spawning");
        horizontalRadius = nbt.getInt("horizontal_radius");
        verticalRadius = nbt.getInt("vertical_radius");
    }
}
