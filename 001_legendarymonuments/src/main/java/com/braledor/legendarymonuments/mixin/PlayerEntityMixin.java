/*
 * Runs at the end of every player tick and, on the server only, hands a player who has dropped
 * below a height threshold in one of three custom dimensions to that dimension's void-fall
 * handler. The Distortion dimension uses a threshold of -20, while the Hall of Origin and
 * Reawakening Sanctum use 0. The three checks are separate ifs, and each one is evaluated on every
 * tick.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.world.dimension.DistortionTeleporter;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginTeleporter;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumManager;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumWorld;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerEntityMixin {
    
    /**
     * TAIL places the call after the body of the targeted tick method has run, and that method
     * runs for client and server players alike.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a Player subtype at compile
        // time, while at runtime this is the Player instance.
        Player player = (Player) (Object) this;
        // Client-side players fail this test, so the void-fall handlers only ever receive
        // ServerPlayer instances.
        if (player instanceof ServerPlayer serverPlayer) {
            // Example: a player at y = -10 is handled in the Hall of Origin or the Sanctum, but
            // not in Distortion, where -10 is not below -20.
            if (serverPlayer.getY() < -20 &&
                    serverPlayer.level().dimension() == DistortionWorld.DISTORTION_WORLD_KEY) {
                DistortionTeleporter.handleVoidFall(serverPlayer);
            }
            if (serverPlayer.getY() < 0 &&
                    serverPlayer.level().dimension() == HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY) {
                HallOfOriginTeleporter.handleVoidFall(serverPlayer);
            }
            if (serverPlayer.getY() < 0 &&
                    serverPlayer.level().dimension() == ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY) {
                ReawakeningSanctumManager.handleVoidFall(serverPlayer);
            }
        }
    }
}
