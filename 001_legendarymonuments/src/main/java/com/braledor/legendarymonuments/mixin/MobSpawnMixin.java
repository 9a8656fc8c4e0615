package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerLevel.class)
public class MobSpawnMixin {
    
    /**
     * Runs before every addFreshEntity. Only Mob instances inside a sanctuary-blocked position are
     * checked. Setting false rejects the entity.
     */
    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void onAddFreshEntity(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Only affect mobs from minecraft and cobblemon namespaces
        if (entity instanceof Mob mobEntity) {
            // Check if this spawn position is within any active sanctuary's blocked area
            BlockPos pos = entity.blockPosition();
            ServerLevel world = (ServerLevel)(Object)this;
            if (SanctuaryBlock.isMobSpawningBlocked(world, pos)) {
                // Allow sanctuary-generated pokemon to spawn
                if (entity.getTags().contains("lm_allow_sanctuary_spawn")) {
                    return; // Allow this specific spawn
                }
                
                // Check if the entity is from minecraft or cobblemon namespace
                String entityId = BuiltInRegistries.ENTITY_TYPE
                    .getKey(entity.getType()).toString();
                
                // Mobs from other namespaces are never blocked here.
                if (entityId.startsWith("minecraft:") || entityId.startsWith("cobblemon:")) {
                    // Allow non-natural spawns such as persistent/boss/named mobs
                    if (mobEntity.isPersistenceRequired()) {
                        return;
                    }
                    if (mobEntity.hasCustomName()) {
                        return;
                    }
                    // If this is the initial construction phase and a player is already near, treat as loading/respawn and allow
                    if (mobEntity.tickCount == 0) {
                        // 10.0 * 10.0 = 100 squared distance, so any player within 10 blocks in
                        // this level allows the spawn.
                        boolean playerNearby = !world.getPlayers(player -> player.distanceToSqr(entity) <= 10.0*10.0).isEmpty();
                        if (playerNearby) {
                            return;
                        }
                    }
                    // Block the spawn for minecraft and cobblemon mobs
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
