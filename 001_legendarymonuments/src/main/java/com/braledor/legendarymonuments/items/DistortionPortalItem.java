package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5454;

/**
 * Toggles the player between the distortion world and the overworld. The stack is never consumed.
 */
public class DistortionPortalItem extends class_1792 {
    
    public DistortionPortalItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Teleports happen only for a server player where field_9236 is false. Otherwise nothing
        // moves.
        if (!level.field_9236 && user instanceof class_3222 player) {
            // Check if player is already in distortion world
            if (player.method_37908().method_27983().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
                // Teleport back to overworld spawn point
                teleportToOverworldSpawn(player);
            } else {
                // Teleport to distortion world
                teleportToDistortionWorld(player);
            }
        }
        
        return class_1271.method_22427(stack);
    }
    
    private void teleportToDistortionWorld(class_3222 player) {
        class_3218 distortionWorld = player.method_5682().method_3847(DistortionWorld.DISTORTION_WORLD_KEY);
        
        if (distortionWorld == null) {
            // World not found
            return;
        }
        
        // Teleport to the same position in distortion world
        class_2338 currentPos = player.method_24515();
        // Keeps the same block column and Y, centred on the block. Block (10, 64, -3) becomes
        // (10.5, 64, -2.5).
        class_243 targetPos = new class_243(
            currentPos.method_10263() + 0.5, 
            currentPos.method_10264(), 
            currentPos.method_10260() + 0.5
        );
        
        // Velocity, yaw and pitch carry over unchanged.
        class_5454 transition = new class_5454(
            distortionWorld,
            targetPos,
            player.method_18798(),
            player.method_36454(),
            player.method_36455(),
            class_5454.field_52245
        );
        
        player.method_5731(transition);
    }
    
    private void teleportToOverworldSpawn(class_3222 player) {
        class_3218 overworld = player.method_5682().method_30002();
        
        if (overworld == null) {
            // Overworld not found
            return;
        }
        
        // Get player's respawn point
        class_2338 spawnPos = player.method_26280();
        class_5321<class_1937> spawnDimension = player.method_26281();
        
        // If player has a spawn point in overworld, use it. Otherwise use overworld spawn.
        class_2338 targetPos;
        // The respawn point is used only if it lies in the overworld. For example, a respawn point
        // in another dimension falls back to the overworld spawn.
        if (spawnPos != null && spawnDimension != null && spawnDimension.equals(class_1937.field_25179)) {
            targetPos = spawnPos;
        } else {
            targetPos = overworld.method_43126();
        }
        
        // Centred on the block the same way as the outbound trip, with Y kept as is.
        class_243 targetVec = new class_243(targetPos.method_10263() + 0.5, targetPos.method_10264(), targetPos.method_10260() + 0.5);
        
        class_5454 transition = new class_5454(
            overworld,
            targetVec,
            player.method_18798(),
            player.method_36454(),
            player.method_36455(),
            class_5454.field_52245
        );
        
        player.method_5731(transition);
    }
}
