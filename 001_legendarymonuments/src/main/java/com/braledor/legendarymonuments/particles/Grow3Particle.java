package com.braledor.legendarymonuments.particles;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Same motion, size and lifetime rules as Grow1Particle, with its own class and Factory.
 */
public class Grow3Particle extends class_4003 {

    private final class_4002 spriteSet;
    private final float initialScale;

    protected Grow3Particle(class_638 level,
                             double x, double y, double z,
                             double vx, double vy, double vz,
                             class_4002 spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;
        this.field_3852 = vx * 0.5;
        // Math.abs keeps the rise upward; the 0.05 floor holds even when vy is 0.
        this.field_3869 = Math.abs(vy * 0.3) + 0.05;
        this.field_3850 = vz * 0.5;
        this.initialScale = 0.02f + (float)(Math.random() * 0.03);
        this.field_17867 = initialScale;
        // Gives 25 to 85 ticks: 15 divided by [0.2, 1.0) is truncated to 15 to 75, plus 10.
        this.field_3847 = (int)(15.0 / (Math.random() * 0.8 + 0.2)) + 10;
        method_18142(spriteSet);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828;
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        // The check sees the pre-increment count, so progress tops out at exactly 1.0.
        if (this.field_3866++ >= this.field_3847) { this.method_3085(); return; }
        method_18142(spriteSet);
        float progress = (float) this.field_3866 / (float) this.field_3847;
        this.field_17867 = initialScale * (1.0f + progress * 0.3f);
        this.field_3841 = 1.0f - progress;
        // Damping is applied before method_3069 moves the particle.
        this.field_3852 *= 0.99; this.field_3869 *= 0.98; this.field_3850 *= 0.99;
        this.method_3069(this.field_3852, this.field_3869, this.field_3850);
    }

    public static class Factory implements class_707<class_2400> {
        private final class_4002 spriteSet;
        public Factory(class_4002 spriteSet) { this.spriteSet = spriteSet; }
        @Override
        public class_703 method_3090(class_2400 options, class_638 level,
                                      double x, double y, double z,
                                      double vx, double vy, double vz) {
            return new Grow3Particle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
