package com.braledor.legendarymonuments.particles;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Pearlescent sparkle particle for Aurora Forest essence drops.
 * Each particle is one shining point — rising, fading, and sparkling.
 */
public class AuroraEssenceParticle extends class_4003 {

    private final class_4002 spriteSet;
    private final float initialScale;

    protected AuroraEssenceParticle(class_638 level,
                                     double x, double y, double z,
                                     double vx, double vy, double vz,
                                     class_4002 spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;

        // Gentle upward drift with slight horizontal drift
        this.field_3852 = vx;
        // Adds 0.01 to vy, so even a zero vy starts rising at 0.01 per tick before damping.
        this.field_3869 = vy + 0.01;
        this.field_3850 = vz;

        // Pearlescent: pale aqua tint with high alpha
        this.field_3861 = 0.72f;
        this.field_3842 = 0.98f;
        this.field_3859 = 0.90f;
        this.field_3841 = 0.9f;

        // Tiny sparkle size
        this.initialScale = 0.14f + (float)(Math.random() * 0.05);
        // initialScale lies in [0.14, 0.19) and shrinks to 75% of that by the last tick.
        this.field_17867 = initialScale;

        // Sparkly points hang in the air a bit
        this.field_3847 = 20 + this.field_3840.method_43048(12);

        this.field_3862 = false;

        method_18142(spriteSet);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838  = this.field_3854;
        this.field_3856  = this.field_3871;

        // Post-increment: the check sees the old count, so progress below runs from 1/field_3847
        // up to exactly 1.0.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        method_18142(spriteSet);

        float progress = (float) this.field_3866 / (float) this.field_3847;
        // Reaches 0 on the last tick. For example, with field_3847 at 25 and count at 10, this is
        // 0.9 * (1 - 0.4) = 0.54.
        this.field_3841 = 0.9f * (1.0f - progress);
        this.field_17867 = initialScale * (1.0f - progress * 0.25f);
        // Moves before damping, so the first step uses the constructor velocity undamped. Vertical
        // damping of 0.94 is weaker than 0.92 sideways, so the rise outlasts the drift.
        this.method_3069(this.field_3852, this.field_3869, this.field_3850);

        // Slowing down as it rises
        this.field_3852 *= 0.92;
        this.field_3869 *= 0.94;
        this.field_3850 *= 0.92;
    }

    // ==================== Factory ====================

    public static class Factory implements class_707<class_2400> {
        private final class_4002 spriteSet;

        public Factory(class_4002 spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public class_703 method_3090(class_2400 options, class_638 level,
                                      double x, double y, double z,
                                      double vx, double vy, double vz) {
            return new AuroraEssenceParticle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
