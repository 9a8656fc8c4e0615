package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Handles teleportation between the Overworld and Distortion World.
 * Also returns players who fall into the void of the Distortion World.
 */
public class DistortionTeleporter {

    /**
     * Teleport a player to the Distortion World spawn point
     */
    public static boolean teleportToDistortionWorld(ServerPlayer player) {
        // Shows the action bar message by default.
        return teleportToDistortionWorld(player, true);
    }

    /**
     * Teleport a player to the Distortion World spawn point
     * @param showMessage Whether to display an action bar message
     */
    public static boolean teleportToDistortionWorld(ServerPlayer player, boolean showMessage) {
        // getLevel returns null when no level with this key is loaded. In that case the player is
        // not moved and false is returned.
        ServerLevel distortionWorld = player.getServer().getLevel(DistortionWorld.DISTORTION_WORLD_KEY);
        if (distortionWorld == null) {
            LegendaryMonuments.LOGGER.error("Failed to find Distortion World dimension");
            return false;
        }

        // Teleport to spawn point at Y=300
        BlockPos spawnPos = new BlockPos(0, 300, 0);

        // Always lands at column (0, 0), Y=300. The +0.5 centres the player on the block, and the
        // player's facing is kept.
        player.teleportTo(distortionWorld, spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
            player.getYRot(), player.getXRot());

        // Show teleport message
        if (showMessage) {
            player.displayClientMessage(
                Component.translatable("message.legendarymonuments.enter_distortion"),
                true
            );
        }

        // True only means the teleport was issued. The landing spot is not checked.
        return true;
    }

    /**
     * Teleport a player back to the Overworld from Distortion World
     * Returns player to their respawn point or world spawn
     */
    public static boolean teleportFromDistortionWorld(ServerPlayer player) {
        return teleportFromDistortionWorld(player, true);
    }

    /**
     * Teleport a player back to the Overworld from Distortion World
     * @param showMessage Whether to display an action bar message
     */
    public static boolean teleportFromDistortionWorld(ServerPlayer player, boolean showMessage) {
        // The server always has an overworld, so unlike the Distortion World lookup there is no
        // null case here.
        ServerLevel overworld = player.getServer().overworld();

        // Get player's respawn position or world spawn
        BlockPos targetPos = player.getRespawnPosition();
        if (targetPos == null || player.getRespawnDimension() != Level.OVERWORLD) {
            // Used when the player has no respawn point set, or it is in another dimension. The Y is used
            // as stored, with no surface adjustment.
            targetPos = overworld.getSharedSpawnPos();
        }

        player.teleportTo(overworld, targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5,
            player.getYRot(), player.getXRot());

        // Show return message
        if (showMessage) {
            player.displayClientMessage(
                Component.translatable("message.legendarymonuments.exit_distortion"),
                true
            );
        }

        return true;
    }

    /**
     * Handle players falling into void in Distortion World
     * Moves them back up to Y=300 at their current X/Z
     */
    public static void handleVoidFall(ServerPlayer player) {
        // Does nothing outside the Distortion World, so it can be called for every player each
        // tick.
        if (player.level().dimension() != DistortionWorld.DISTORTION_WORLD_KEY) {
            return;
        }

        // Check if player is falling into void (below Y=-20)
        if (player.getY() < -20) {
            // A ServerPlayer's level is a ServerLevel, so this cast holds.
            ServerLevel world = (ServerLevel) player.level();

            // Teleport player back up to Y=300, keeping X/Z
            player.teleportTo(world, player.getX(), 300.0, player.getZ(),
                player.getYRot(), player.getXRot());

            // Downward velocity after the loop
            player.setDeltaMovement(0, -2, 0);

            // Force sync position
            player.hurtMarked = true;
            // Without the flag and the reset, the client can keep its old position and velocity
            // after the jump.
            player.connection.resetPosition();

            // Shown on every loop, with no option to suppress it.
            player.displayClientMessage(
                Component.translatable("message.legendarymonuments.distortion_loop"),
                true
            );
        }
    }
}
