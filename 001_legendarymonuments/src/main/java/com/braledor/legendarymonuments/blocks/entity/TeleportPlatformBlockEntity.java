/*
 * Holds a platform's own random id and an optional link to another platform, stored as that
 * platform's dimension, position and id. setTarget copies the link from a target entity and
 * clearTarget wipes it; both mark the entity changed and, on the server, send a block update. The
 * id and link are written to and read back from NBT, and a fresh id is made whenever none is
 * saved.
 */
package com.braledor.legendarymonuments.blocks.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TeleportPlatformBlockEntity extends BlockEntity {

    /**
     * Assigned randomly at construction; loadAdditional replaces it with the saved id when one
     * exists.
     */
    private UUID platformId;
    private ResourceKey<Level> targetDimension;
    private BlockPos targetPos;
    private UUID targetPlatformId;

    public TeleportPlatformBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TELEPORT_PLATFORM_BE, pos, state);
        this.platformId = UUID.randomUUID();
    }

    public UUID getPlatformId() {
        return this.platformId;
    }

    public ResourceKey<Level> getTargetDimension() {
        return this.targetDimension;
    }

    public BlockPos getTargetPos() {
        return this.targetPos;
    }

    public UUID getTargetPlatformId() {
        return this.targetPlatformId;
    }

    /**
     * A link counts only when all three parts are set, so data holding just a dimension, for
     * example, reports no target.
     */
    public boolean hasTarget() {
        return this.targetDimension != null && this.targetPos != null && this.targetPlatformId != null;
    }

    public void setTarget(TeleportPlatformBlockEntity target) {
        // A target with no level gives no dimension to store, so the current link stays unchanged
        // and nothing is synced.
        if (target.getLevel() == null) {
            return;
        }
        this.targetDimension = target.getLevel().dimension();
        // Stored as an immutable copy so later changes to a mutable position cannot shift the
        // saved target.
        this.targetPos = target.getBlockPos().immutable();
        this.targetPlatformId = target.getPlatformId();
        markDirtyAndSync();
    }

    public void clearTarget() {
        this.targetDimension = null;
        this.targetPos = null;
        this.targetPlatformId = null;
        markDirtyAndSync();
    }

    private void markDirtyAndSync() {
        this.setChanged();
        // Only the server sends the update; the same state is passed as old and new, so the block
        // itself does not change.
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition,
                    this.getBlockState(), this.getBlockState(), 3);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);

        nbt.putUUID("PlatformId", platformId);

        // Each part is written only when set, and loadAdditional reads any missing key back as
        // null.
        if (targetDimension != null) {
            nbt.putString("TargetDimension", targetDimension.location().toString());
        }
        if (targetPos != null) {
            nbt.putInt("TargetX", targetPos.getX());
            nbt.putInt("TargetY", targetPos.getY());
            nbt.putInt("TargetZ", targetPos.getZ());
        }
        if (targetPlatformId != null) {
            nbt.putUUID("TargetPlatformId", targetPlatformId);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);

        if (nbt.hasUUID("PlatformId")) {
            this.platformId = nbt.getUUID("PlatformId");
        } else {
            // Data without a saved id gets a new one, so links other platforms stored to an
            // earlier id no longer match this one.
            this.platformId = UUID.randomUUID();
        }

        if (nbt.contains("TargetDimension")) {
            ResourceLocation id = ResourceLocation.parse(nbt.getString("TargetDimension"));
            this.targetDimension = ResourceKey.create(Registries.DIMENSION, id);
        } else {
            this.targetDimension = null;
        }

        // If any one coordinate is missing, the position is dropped, which also makes hasTarget
        // false.
        if (nbt.contains("TargetX") && nbt.contains("TargetY") && nbt.contains("TargetZ")) {
            this.targetPos = new BlockPos(
                    nbt.getInt("TargetX"),
                    nbt.getInt("TargetY"),
                    nbt.getInt("TargetZ")
            );
        } else {
            this.targetPos = null;
        }

        this.targetPlatformId = nbt.hasUUID("TargetPlatformId") ? nbt.getUUID("TargetPlatformId") : null;
    }
}
