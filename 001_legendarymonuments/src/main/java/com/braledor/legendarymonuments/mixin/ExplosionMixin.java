/*
 * Cancels an explosion before it runs when SanctuaryBlock.isExplosionBlocked reports its centre as
 * protected. At the head of Explosion.explode, the shadowed level and x, y, z are read and the
 * centre is turned into a block position. A blocked result cancels the call, so none of the body
 * of explode runs.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Explosion.class)
public class ExplosionMixin {

    @Shadow @Final private Level level;
    @Shadow @Final private double x;
    @Shadow @Final private double y;
    @Shadow @Final private double z;

    @Inject(
            method = "explode",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onExplode(CallbackInfo ci) {
        // Mth.floor rounds toward negative infinity, so x = -0.5 gives block -1. An int cast would
        // give 0 and test a different block.
        BlockPos explosionCenter = new BlockPos(
                Mth.floor(this.x),
                Mth.floor(this.y),
                Mth.floor(this.z)
        );

        if (SanctuaryBlock.isExplosionBlocked(this.level, explosionCenter)) {
            ci.cancel();
        }
    }
}
