package com.braledor.legendarymonuments.entities;

import java.util.Set;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;

public class DistortionPortalEntity extends class_1297 {
    /**
     * Must stay 3 by 3 to agree with the 3.0f size given in ModEntities and the ±1.5 box built
     * below.
     */
    private static final class_4048 DIMENSIONS = class_4048.method_18385(3.0f, 3.0f);
    private static final class_5321<class_1937> DISTORTION_WORLD = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("legendarymonuments", "distortion_world")
    );

    public DistortionPortalEntity(class_1299<?> type, class_1937 world) {
        super((class_1299<? extends class_1297>) type, world);
        this.field_5960 = true;
        this.method_5684(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Particles are spawned only where field_9236 is true, on every third value of field_6012,
        // two at a time. Each horizontal offset is (random - 0.5) * 3, a span of ±1.5 that matches
        // the 3-wide box.
        if (method_37908().field_9236 && this.field_6012 % 3 == 0) {
            class_5819 random = method_37908().method_8409();
            for (int i = 0; i < 2; i++) {
                double x = this.method_23317() + (random.method_43058() - 0.5) * 3.0;
                double y = this.method_23318() + random.method_43058() * 0.5;
                double z = this.method_23321() + (random.method_43058() - 0.5) * 3.0;

                // Sideways drift stays within ±0.05, and upward speed falls in [0, 0.2).
                double vx = (random.method_43058() - 0.5) * 0.1;
                double vy = random.method_43058() * 0.2;
                double vz = (random.method_43058() - 0.5) * 0.1;

                method_37908().method_8406(
                        class_2398.field_23114,
                        x, y, z,
                        vx, vy, vz
                );
            }
        }


        // Teleport checks run only where field_9236 is false, on every fifth value of field_6012.
        // A player standing in the box can therefore wait up to four values before being moved.
        if (!method_37908().field_9236 && this.field_6012 % 5 == 0) {
            class_238 box = this.method_5829();
            for (class_1297 entity : method_37908().method_8335(this, box)) {
                if (entity instanceof class_3222 player) {

                    // Check if player is currently in the distortion world
                    if (player.method_37908().method_27983().equals(DISTORTION_WORLD)) {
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

    private void teleportToDistortionWorld(class_3222 player) {
        // Null when no world is registered under DISTORTION_WORLD, in which case the player is
        // left where they are.
        class_3218 targetWorld = player.method_5682().method_3847(DISTORTION_WORLD);
        if (targetWorld == null) {
            return;
        }

        // Keeps the same block coordinates and centres the player on the block. For example, block
        // (10, 64, -3) lands at (10.5, 64, -2.5); the values from method_36454 and method_36455
        // are passed through unchanged.
        class_2338 pos = player.method_24515();
        player.method_48105(
                targetWorld,
                pos.method_10263() + 0.5,
                pos.method_10264(),
                pos.method_10260() + 0.5,
                Set.of(),
                player.method_36454(),
                player.method_36455()
        );
    }

    /**
     * Sends the player to the overworld, at their own respawn point if it lies there, otherwise at
     * the world spawn.
     */
    private void teleportToOverworldSpawn(class_3222 player) {

        class_3218 overworld = player.method_5682().method_30002();
        if (overworld == null) {
            return;
        }

        class_2338 spawnPos;

        // May be null when unset. A respawn point in another dimension is also skipped, because
        // its coordinates would be applied to the overworld.
        class_2338 respawnPos = player.method_26280();
        class_5321<class_1937> respawnDim = player.method_26281();

        // Use the player's respawn point if it is set in the overworld, otherwise the world spawn
        if (respawnPos != null && class_1937.field_25179.equals(respawnDim)) {
            spawnPos = respawnPos;
        } else {
            spawnPos = overworld.method_43126();
        }

        // Teleport fr now
        player.method_48105(
                overworld,
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                Set.of(),
                player.method_36454(),
                player.method_36455()
        );
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return DIMENSIONS;
    }

    /**
     * Centred on the position with ±1.5 on every axis, so it reaches below the entity as well as
     * above. Position (0, 64, 0) gives a box from (-1.5, 62.5, -1.5) to (1.5, 65.5, 1.5).
     */
    @Override
    protected class_238 method_33332() {
        class_243 pos = this.method_19538();
        return new class_238(
                pos.field_1352 - 1.5,
                pos.field_1351 - 1.5,
                pos.field_1350 - 1.5,
                pos.field_1352 + 1.5,
                pos.field_1351 + 1.5,
                pos.field_1350 + 1.5
        );
    }

    @Override
    public boolean method_5640(double sqrDistance) {
        return true;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_5655() {
        return true;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

}
