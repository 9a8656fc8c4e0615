package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies gravity and fall-damage behaviour specific to DistortionWorld.
 * — All entities fall at 33 % of normal gravity.
 * — All entities are immune to fall damage.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /** Scale gravity down to 33 % of its vanilla value for living entities. */
    @Inject(method = "getDefaultGravity", at = @At("RETURN"), cancellable = true)
    private void lm$scaleLivingGravityInDistortionWorld(CallbackInfoReturnable<Double> cir) {
        // Scales the default gravity returned here: 0.08 becomes about 0.0264. Other dimensions
        // are left untouched.
        LivingEntity self = (LivingEntity)(Object)this;
        if (self.level() != null
                && self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            cir.setReturnValue(cir.getReturnValue() * DistortionWorld.GRAVITY_FACTOR);
        }
    }

    /** Cancel fall damage entirely. */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void lm$cancelFallDamageInDistortionWorld(DamageSource source, float amount,
                                                       CallbackInfoReturnable<Boolean> cir) {
        // LivingEntity declares its own hurt, so this injection covers it separately from
        // EntityMixin. Only FALL damage in DistortionWorld is cancelled.
        LivingEntity self = (LivingEntity)(Object)this;
        if (self.level() != null
                && self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)
                && source.is(DamageTypes.FALL)) {
            cir.setReturnValue(false);
        }
    }
}
