package com.braledor.legendarymonuments.entities;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DistortionPortalEntity extends Entity {
    /**
     * Must stay 3 by 3 to agree with the 3.0f size given in ModEntities and the ±1.5 box built
     * below.
     */
    private static final EntityDimensions DIMENSIONS = EntityDimensions.fixed(3.0f, 3.0f);
    private static final ResourceKey<Level> DISTORTION_WORLD = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_world")
    );

    public DistortionPortalEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.noPhysics = true;
        this.setInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();

        // Particles are spawned only where isClientSide is true, on every third value of tickCount,
        // two at a time. Each horizontal offset is (random - 0.5) * 3, a span of ±1.5 that matches
        // the 3-wide box.
        if (level().isClientSide && this.tickCount % 3 == 0) {
            RandomSource random = level().getRandom();
            for (int i = 0; i < 2; i++) {
                double x = this.getX() + (random.nextDouble() - 0.5) * 3.0;
                double y = this.getY() + random.nextDouble() * 0.5;
                double z = this.getZ() + (random.nextDouble() - 0.5) * 3.0;

                // Sideways drift stays within ±0.05, and upward speed falls in [0, 0.2).
                double vx = (random.nextDouble() - 0.5) * 0.1;
                double vy = random.nextDouble() * 0.2;
                double vz = (random.nextDouble() - 0.5) * 0.1;

                level().addParticle(
                        ParticleTypes.SOUL,
                        x, y, z,
                        vx, vy, vz
                );
            }
        }


        // Teleport checks run only where isClientSide is false, on every fifth value of tickCount.
        // A player standing in the box can therefore wait up to four values before being moved.
        if (!level().isClientSide && this.tickCount % 5 == 0) {
            AABB box = this.getBoundingBox();
            for (Entity entity : level().getEntities(this, box)) {
                if (entity instanceof ServerPlayer player) {

                    // Check if player is currently in the distortion world
                    if (player.level().dimension().equals(DISTORTION_WORLD)) {
                        // Teleport back to overworld spawn
                        teleportToOverworldSpawn(player);
                    } else {
                        // Normal behavior - teleport to distortion world
                        teleportToDistortionWorld(player);
                    }
                }
            }
        }
    }

    private void teleportToDistortionWorld(ServerPlayer player) {
        // Null when no world is registered under DISTORTION_WORLD, in which case the player is
        // left where they are.
        ServerLevel targetWorld = player.getServer().getLevel(DISTORTION_WORLD);
        if (targetWorld == null) {
            return;
        }

        // Keeps the same block coordinates and centres the player on the block. For example, block
        // (10, 64, -3) lands at (10.5, 64, -2.5); the values from getYRot and getXRot
        // are passed through unchanged.
        BlockPos pos = player.blockPosition();
        player.teleportTo(
                targetWorld,
                pos.getX() + 0.5,
                pos.getY(),
                pos.getZ() + 0.5,
                Set.of(),
                player.getYRot(),
                player.getXRot()
        );
    }

    /**
     * Sends the player to the overworld, at their own respawn point if it lies there, otherwise at
     * the world spawn.
     */
    private void teleportToOverworldSpawn(ServerPlayer player) {

        ServerLevel overworld = player.getServer().overworld();
        if (overworld == null) {
            return;
        }

        BlockPos spawnPos;

        // May be null when unset. A respawn point in another dimension is also skipped, because
        // its coordinates would be applied to the overworld.
        BlockPos respawnPos = player.getRespawnPosition();
        ResourceKey<Level> respawnDim = player.getRespawnDimension();

        // Use the player's respawn point if it is set in the overworld, otherwise the world spawn
        if (respawnPos != null && Level.OVERWORLD.equals(respawnDim)) {
            spawnPos = respawnPos;
        } else {
            spawnPos = overworld.getSharedSpawnPos();
        }

        // Teleport fr now
        player.teleportTo(
                overworld,
                spawnPos.getX() + 0.5,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5,
                Set.of(),
                player.getYRot(),
                player.getXRot()
        );
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return DIMENSIONS;
    }

    /**
     * Centred on the position with ±1.5 on every axis, so it reaches below the entity as well as
     * above. Position (0, 64, 0) gives a box from (-1.5, 62.5, -1.5) to (1.5, 65.5, 1.5).
     */
    @Override
    protected AABB makeBoundingBox() {
        Vec3 pos = this.position();
        return new AABB(
                pos.x - 1.5,
                pos.y - 1.5,
                pos.z - 1.5,
                pos.x + 1.5,
                pos.y + 1.5,
                pos.z + 1.5
        );
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double sqrDistance) {
        return true;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean isInvulnerable() {
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

}
