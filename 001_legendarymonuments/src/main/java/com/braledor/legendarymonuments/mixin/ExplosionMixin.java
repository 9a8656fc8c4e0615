package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1927.class)
public class ExplosionMixin {

    @Shadow @Final private class_1937 field_9187;
    @Shadow @Final private double field_9195;
    @Shadow @Final private double field_9192;
    @Shadow @Final private double field_9189;

    @Inject(
            method = "explode",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onExplode(CallbackInfo ci) {
        // The explosion centre is reduced to a single block position. Only that block is checked
        // for Sanctuary protection, not the blast radius.
        class_2338 explosionCenter = new class_2338(
                class_3532.method_15357(this.field_9195),
                class_3532.method_15357(this.field_9192),
                class_3532.method_15357(this.field_9189)
        );

        if (SanctuaryBlock.isExplosionBlocked(this.field_9187, explosionCenter)) {
            // Cancelling at HEAD skips the whole explode call for a protected centre.
            ci.cancel();
        }
    }
}
