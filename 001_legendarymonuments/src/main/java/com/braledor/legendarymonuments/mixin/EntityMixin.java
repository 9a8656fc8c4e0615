package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies gravity and fall-damage behaviour specific to DistortionWorld.
 * — All entities fall at 33 % of normal gravity.
 * — All entities are immune to fall damage.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    /** Scale gravity down to 33 % of its vanilla value. */
    @Inject(method = "getGravity", at = @At("RETURN"), cancellable = true)
    private void lm$scaleGravityInDistortionWorld(CallbackInfoReturnable<Double> cir) {
        // Applies only in the DistortionWorld dimension. A default of 0.08 becomes about 0.0264.
        Entity self = (Entity)(Object)this;
        if (self.level() != null
                && self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            cir.setReturnValue(cir.getReturnValue() * DistortionWorld.GRAVITY_FACTOR);
        }
    }

    /** Cancel fall damage entirely. */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void lm$noFallDamageInDistortionWorld(DamageSource source, float amount,
                                                   CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        // Only FALL damage is cancelled. Other damage there is unchanged. Returning false reports
        // that no damage was taken.
        if (self.level() != null
                && self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)
                && source.is(DamageTypes.FALL)) {
            cir.setReturnValue(false);
        }
    }
}
