/*
 * Provides an invisible, non-colliding entity that lets a player sit on a block. sit reuses or
 * spawns one seat per block position. tick removes a seat once it is empty or the block under it
 * changes, and positionRider holds the rider below the seat's position. The type comes from
 * ModEntityReferences, so that supplier must be set before any seat is built. No seat data is
 * written to save data.
 */
package com.braledor.legendarymonuments.entities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An extremely lightweight invisible entity used as a seat for mineable blocks.
 */
public class SeatEntity extends Entity {

    /**
     * The rider is placed 0.75 below the seat. For example, a seat at y 64.5 puts the rider at y
     * 63.75.
     */
    private static final double RIDER_Y_OFFSET = -0.75;

    /**
     * Only the positioned constructor sets a real value. Seats built from the type alone keep
     * BlockPos.ZERO and a null seatBlock.
     */
    private BlockPos seatPos = BlockPos.ZERO;
    private Block seatBlock;

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
        // noPhysics stops the seat from colliding or being moved by the world, so it stays where
        // it was placed.
        this.noPhysics = true;
        this.setInvisible(true);
        this.setInvulnerable(true);
    }

    public SeatEntity(Level level, BlockPos seatPos, Block seatBlock, Vec3 seatOffset) {
        this(ModEntityReferences.getSeat(), level);
        // immutable() guards against a mutable position passed by the caller changing later.
        this.seatPos = seatPos.immutable();
        this.seatBlock = seatBlock;
        // The position is the block's corner plus the offset. For example, block (10, 64, -3) with
        // offset (0.5, 0.5, 0.5) gives (10.5, 64.5, -2.5).
        this.setPos(
                seatPos.getX() + seatOffset.x,
                seatPos.getY() + seatOffset.y,
                seatPos.getZ() + seatOffset.z
        );
    }

    /**
     * Sneaking or already-riding players get PASS, so other handling of the click can proceed. An
     * occupied seat returns SUCCESS without change. An empty existing seat is mounted on the
     * server. With no seat, the server spawns one and mounts it, returning CONSUME, while the
     * client side just reports SUCCESS.
     */
    public static InteractionResult sit(Level level, BlockPos blockPos, Player player, Block expectedBlock, Vec3 seatOffset) {
        if (player.isShiftKeyDown() || player.isPassenger()) {
            return InteractionResult.PASS;
        }
        SeatEntity existingSeat = findSeat(level, blockPos);
        if (existingSeat != null) {
            if (!existingSeat.getPassengers().isEmpty()) {
                return InteractionResult.SUCCESS;
            }
            if (!level.isClientSide) {
                player.startRiding(existingSeat);
            }
            return InteractionResult.SUCCESS;
        } else if (!level.isClientSide) {
            SeatEntity seat = new SeatEntity(level, blockPos, expectedBlock, seatOffset);
            // The seat must be added to the level before startRiding, so the player mounts an
            // entity that is in the world.
            level.addFreshEntity(seat);
            player.startRiding(seat);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.SUCCESS;
    }

    public static SeatEntity findSeat(Level level, BlockPos blockPos) {
        // The search box is exactly the block's cube, so a seat only counts if its tiny box lies
        // within the block. Offsets must keep the seat inside the cube or it will never be found
        // and reused. The seatPos check then rejects seats that belong to a neighbouring block.
        List<SeatEntity> seats = level.getEntitiesOfClass(SeatEntity.class, new AABB(blockPos));
        for (SeatEntity seat : seats) {
            if (seat.seatPos.equals(blockPos)) {
                return seat;
            }
        }
        return null;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // All removal checks run on the server only, and the client follows the discard.
        if (!this.level().isClientSide) {
            // Once the rider dismounts, the seat deletes itself on the next tick, so seats never
            // linger unused.
            if (this.getPassengers().isEmpty()) {
                this.discard();
                return;
            }
            BlockState blockState = this.level().getBlockState(seatPos);
            // If the block was broken or replaced, or the seat never had a block, the rider is
            // ejected first and the seat is then removed.
            if (seatBlock == null || !blockState.is(seatBlock)) {
                this.ejectPassengers();
                this.discard();
                return;
            }
            // Clearing motion and re-applying the current position each tick keeps the seat, and
            // its bounding box, fixed in place.
            this.setDeltaMovement(Vec3.ZERO);
            this.setPos(this.getX(), this.getY(), this.getZ());
        }
    }

    @Override
    public void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (this.hasPassenger(passenger)) {
            moveFunction.accept(passenger, this.getX(), this.getY() + RIDER_Y_OFFSET, this.getZ());
        }
    }

    @Override
    public boolean canAddPassenger(Entity entity) {
        // Allows at most one rider per seat.
        return this.getPassengers().isEmpty();
    }

    /**
     * These four overrides keep the seat out of crosshair picking, pushing, collision and
     * rendering, so clicks and sight reach the block behind it.
     */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return false;
    }

    /**
     * The save hooks are empty: seatPos and seatBlock are never written or read, so a seat loaded
     * from disk would have no block to check.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag compoundTag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compoundTag) {
    }

}
