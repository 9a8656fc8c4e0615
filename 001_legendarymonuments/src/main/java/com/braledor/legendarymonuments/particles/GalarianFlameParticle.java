package com.braledor.legendarymonuments.particles;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Galarian flame particle.
 *
 * Each particle is one small, stationary flame tongue that shrinks and
 * fades out over a short lifetime.
 */
public class GalarianFlameParticle extends class_4003 {

    private final class_4002 spriteSet;
    private final float initialScale;

    protected GalarianFlameParticle(class_638 level,
                                     double x, double y, double z,
                                     double vx, double vy, double vz,
                                     class_4002 spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;

        // Stationary — these are part of the flame, not floating loose
        this.field_3852 = 0.0;
        this.field_3869 = 0.0;
        this.field_3850 = 0.0;

        // Purple-pink tint with a slight brightness variation
        float brightness = (float)(0.9 + Math.random() * 0.1);
        // brightness lies in [0.9, 1.0). The other two channels scale with it: 0.95 gives 0.95,
        // 0.285 and 0.76.
        this.field_3861 = brightness;
        this.field_3842 = brightness * 0.30f;
        this.field_3859 = brightness * 0.80f;

        // Small — this is one tiny flame tongue
        this.initialScale = 0.10f + (float)(Math.random() * 0.05);
        // initialScale lies in [0.10, 0.15) and halves by the last tick.
        this.field_17867 = initialScale;

        // Short life: visible tongue then vanishes
        this.field_3847 = (int)(6.0 / (Math.random() * 0.8 + 0.2)) + 2;

        // field_3847 comes out between 8 and 32: 6 divided by [0.2, 1.0) gives (6, 30], truncated,
        // plus 2.
        method_18142(spriteSet);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828; // opaque
    }

    /**
     * Never calls method_3069, and the constructor zeroes all three velocity fields, so the
     * particle stays where it spawned.
     */
    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838  = this.field_3854;
        this.field_3856  = this.field_3871;

        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        method_18142(spriteSet);

        // Shrink and fade out over the lifetime
        float progress = (float) this.field_3866 / (float) this.field_3847;
        this.field_17867 = initialScale * (1.0f - progress * 0.5f);
        // Because of the post-increment, progress ends at exactly 1.0, so field_3841 reaches 0 on
        // the final tick.
        this.field_3841 = 1.0f - progress;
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
            return new GalarianFlameParticle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
