package com.braledor.legendarymonuments.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Galarian flame particle.
 *
 * Each particle is one small, stationary flame tongue that shrinks and
 * fades out over a short lifetime.
 */
public class GalarianFlameParticle extends TextureSheetParticle {

    private final SpriteSet spriteSet;
    private final float initialScale;

    protected GalarianFlameParticle(ClientLevel level,
                                     double x, double y, double z,
                                     double vx, double vy, double vz,
                                     SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;

        // Stationary — these are part of the flame, not floating loose
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;

        // Purple-pink tint with a slight brightness variation
        float brightness = (float)(0.9 + Math.random() * 0.1);
        // brightness lies in [0.9, 1.0). The other two channels scale with it: 0.95 gives 0.95,
        // 0.285 and 0.76.
        this.rCol = brightness;
        this.gCol = brightness * 0.30f;
        this.bCol = brightness * 0.80f;

        // Small — this is one tiny flame tongue
        this.initialScale = 0.10f + (float)(Math.random() * 0.05);
        // initialScale lies in [0.10, 0.15) and halves by the last tick.
        this.quadSize = initialScale;

        // Short life: visible tongue then vanishes
        this.lifetime = (int)(6.0 / (Math.random() * 0.8 + 0.2)) + 2;

        // lifetime comes out between 8 and 32: 6 divided by [0.2, 1.0) gives (6, 30], truncated,
        // plus 2.
        setSpriteFromAge(spriteSet);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Never calls move, and the constructor zeroes all three velocity fields, so the
     * particle stays where it spawned.
     */
    @Override
    public void tick() {
        this.xo = this.x;
        this.yo  = this.y;
        this.zo  = this.z;

        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        setSpriteFromAge(spriteSet);

        // Shrink and fade out over the lifetime
        float progress = (float) this.age / (float) this.lifetime;
        this.quadSize = initialScale * (1.0f - progress * 0.5f);
        // Because of the post-increment, progress ends at exactly 1.0, so alpha reaches 0 on
        // the final tick.
        this.alpha = 1.0f - progress;
    }

    // ==================== Factory ====================

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level,
                                      double x, double y, double z,
                                      double vx, double vy, double vz) {
            return new GalarianFlameParticle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
