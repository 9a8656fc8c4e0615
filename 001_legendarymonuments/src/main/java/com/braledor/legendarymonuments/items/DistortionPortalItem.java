/*
 * Using this item moves the player between the distortion dimension and the overworld. The use
 * method picks a direction from the dimension the player is in. One helper keeps the player's
 * block position and moves them into the distortion level. The other sends them to their overworld
 * respawn point, or to the world spawn if they have none there. Both helpers build a
 * DimensionTransition that keeps velocity and facing and runs no action after arrival.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public class DistortionPortalItem extends Item {
    
    public DistortionPortalItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        
        // Teleports happen only for a server player where isClientSide is false. Otherwise nothing
        // moves.
        if (!level.isClientSide && user instanceof ServerPlayer player) {
            // Check if player is already in distortion world
            if (player.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
                // Teleport back to overworld spawn point
                teleportToOverworldSpawn(player);
            } else {
                // Teleport to distortion world
                teleportToDistortionWorld(player);
            }
        }
        
        // Success is returned on both sides, even when no teleport took place, such as when a
        // target level lookup returns null.
        return InteractionResultHolder.success(stack);
    }
    
    private void teleportToDistortionWorld(ServerPlayer player) {
        // The lookup returns null when this server has no level registered under the key, so the
        // player stays where they are.
        ServerLevel distortionWorld = player.getServer().getLevel(DistortionWorld.DISTORTION_WORLD_KEY);
        
        if (distortionWorld == null) {
            // World not found
            return;
        }
        
        // Teleport to the same position in distortion world
        BlockPos currentPos = player.blockPosition();
        // Adding 0.5 centres the player on the block, so standing in block (10, 64, -3) gives a
        // target of (10.5, 64, -2.5), at the same height.
        Vec3 targetPos = new Vec3(
            currentPos.getX() + 0.5, 
            currentPos.getY(), 
            currentPos.getZ() + 0.5
        );
        
        // The player's current motion, yaw and pitch carry into the new dimension, and DO_NOTHING
        // means nothing runs after arrival.
        DimensionTransition transition = new DimensionTransition(
            distortionWorld,
            targetPos,
            player.getDeltaMovement(),
            player.getYRot(),
            player.getXRot(),
            DimensionTransition.DO_NOTHING
        );
        
        player.changeDimension(transition);
    }
    
    private void teleportToOverworldSpawn(ServerPlayer player) {
        ServerLevel overworld = player.getServer().overworld();
        
        if (overworld == null) {
            // Overworld not found
            return;
        }
        
        // Get player's respawn point
        BlockPos spawnPos = player.getRespawnPosition();
        // The respawn point can belong to any dimension, so its dimension key is read alongside
        // the position.
        ResourceKey<Level> spawnDimension = player.getRespawnDimension();
        
        // If player has a spawn point in overworld, use it. Otherwise use overworld spawn.
        BlockPos targetPos;
        // Only a respawn position that is set and lies in the overworld is used. A null position,
        // or one set in another dimension, falls back to the shared world spawn.
        if (spawnPos != null && spawnDimension != null && spawnDimension.equals(Level.OVERWORLD)) {
            targetPos = spawnPos;
        } else {
            targetPos = overworld.getSharedSpawnPos();
        }
        
        // The same half-block centring applies, so a spawn of (0, 70, 0) becomes (0.5, 70, 0.5).
        Vec3 targetVec = new Vec3(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
        
        DimensionTransition transition = new DimensionTransition(
            overworld,
            targetVec,
            player.getDeltaMovement(),
            player.getYRot(),
            player.getXRot(),
            DimensionTransition.DO_NOTHING
        );
        
        player.changeDimension(transition);
    }
}
