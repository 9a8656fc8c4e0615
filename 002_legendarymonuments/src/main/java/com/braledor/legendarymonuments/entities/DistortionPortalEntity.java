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

/**
 * The Distortion Portal entity - a portal that transports players to the Distortion World.
 */
public class DistortionPortalEntity extends class_1297 {

    // Portal size: 3x3 blocks
    private static final class_4048 DIMENSIONS = class_4048.method_18385(3.0f, 3.0f);

    // The Distortion World dimension key
    private static final class_5321<class_1937> DISTORTION_WORLD = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("legendarymonuments", "distortion_world")
    );

    public DistortionPortalEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
        this.method_5684(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // No synced data needed
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Client-side particle effects
        if (this.method_37908().field_9236 && this.field_6012 % 3 == 0) {
            class_5819 random = this.method_37908().method_8409();

            // Spawn portal particles
            for (int i = 0; i < 2; i++) {
                double x = this.method_23317() + (random.method_43058() - 0.5) * 3.0;
                double y = this.method_23318() + random.method_43058() * 0.5;
                double z = this.method_23321() + (random.method_43058() - 0.5) * 3.0;
                double vx = (random.method_43058() - 0.5) * 0.1;
                double vy = random.method_43058() * 0.2;
                double vz = (random.method_43058() - 0.5) * 0.1;

                this.method_37908().method_8406(class_2398.field_23114, x, y, z, vx, vy, vz);
            }
        }

        // Server-side teleportation check
        if (!this.method_37908().field_9236 && this.field_6012 % 5 == 0) {
            // Check for players within the portal bounds
            class_238 portalBox = this.method_5829();

            // Only server players are moved; any other entity inside the box is ignored.
            for (class_1297 entity : this.method_37908().method_8335(this, portalBox)) {
                if (entity instanceof class_3222 player) {
                    // Teleport player to appropriate dimension
                    if (player.method_37908().method_27983().equals(DISTORTION_WORLD)) {
                        // Player is in Distortion World, send them to Overworld spawn
                        teleportToOverworldSpawn(player);
                    } else {
                        // Player is elsewhere, send them to Distortion World
                        teleportToDistortionWorld(player);
                    }
                }
            }
        }
    }

    /**
     * Teleports a player to the Distortion World.
     */
    private void teleportToDistortionWorld(class_3222 player) {
        class_3218 distortionWorld = player.method_5682().method_3847(DISTORTION_WORLD);
        // If this server has no such dimension, the player stays where they are.
        if (distortionWorld == null) return;

        // Keep the position where they entered the portal
        BlockPosHolder:
        {
        }
        class_2338 returnPos = player.method_24515();

        // Teleport to Distortion World at the same coordinates
        player.method_18799(class_243.field_1353);
        // Adding 0.5 centres the player on the block column. Example: block (10, 64, -3) becomes
        // (10.5, 64, -2.5) in the target dimension, with x and z carried over unscaled.
        player.method_48105(distortionWorld, returnPos.method_10263() + 0.5, returnPos.method_10264(), returnPos.method_10260() + 0.5,
                Set.of(), player.method_36454(), player.method_36455());
        player.method_18799(class_243.field_1353);
    }

    /**
     * Teleports a player out of the Distortion World to Overworld spawn.
     */
    private void teleportToOverworldSpawn(class_3222 player) {
        class_3218 overworld = player.method_5682().method_30002();
        if (overworld == null) return;

        // Get player's respawn point
        class_2338 spawnPos = player.method_26280();
        class_5321<class_1937> spawnDimension = player.method_26281();

        // Use respawn point if it is in the Overworld, otherwise use world spawn
        class_2338 targetPos;
        // A respawn point in any other dimension is ignored rather than followed there.
        if (spawnPos != null && class_1937.field_25179.equals(spawnDimension)) {
            targetPos = spawnPos;
        } else {
            targetPos = overworld.method_43126();
        }

        // Teleport player
        player.method_18799(class_243.field_1353);
        // Adding 0.5 centres the player on the target block's column; Y stays the block's own
        // height.
        player.method_48105(overworld, targetPos.method_10263() + 0.5, targetPos.method_10264(), targetPos.method_10260() + 0.5,
                Set.of(), player.method_36454(), player.method_36455());
        player.method_18799(class_243.field_1353);
    }

    @Override
    protected void method_5749(class_2487 compound) {
        // No save data needed
    }

    @Override
    protected void method_5652(class_2487 compound) {
        // No save data needed
    }

    // Size and collision methods
    @Override
    public class_4048 method_18377(class_4050 pose) {
        return DIMENSIONS;
    }

    @Override
    protected class_238 method_33332() {
        class_243 pos = this.method_19538();
        // The box is a 3-block cube centred on the position, so it reaches 1.5 below the position
        // as well as above. Example: position (0, 64, 0) gives (-1.5, 62.5, -1.5) to (1.5, 65.5,
        // 1.5). The teleport check scans this box.
        return new class_238(
                pos.field_1352 - 1.5, pos.field_1351 - 1.5, pos.field_1350 - 1.5,
                pos.field_1352 + 1.5, pos.field_1351 + 1.5, pos.field_1350 + 1.5
        );
    }

    @Override
    public boolean method_5640(double distance) {
        // Render from far away
        return true;
    }

    @Override
    public boolean method_5863() {
        return false; // Cannot be clicked
    }

    @Override
    public boolean method_5810() {
        return false; // Cannot be pushed
    }

    @Override
    public boolean method_5655() {
        return true;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Invulnerable
        return false;
    }
}
