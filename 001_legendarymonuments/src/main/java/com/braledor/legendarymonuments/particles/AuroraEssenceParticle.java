package com.braledor.legendarymonuments.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Pearlescent sparkle particle for Aurora Forest essence drops.
 * Each particle is one shining point — rising, fading, and sparkling.
 */
public class AuroraEssenceParticle extends TextureSheetParticle {

    private final SpriteSet spriteSet;
    private final float initialScale;

    protected AuroraEssenceParticle(ClientLevel level,
                                     double x, double y, double z,
                                     double vx, double vy, double vz,
                                     SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;

        // Gentle upward drift with slight horizontal drift
        this.xd = vx;
        // Adds 0.01 to vy, so even a zero vy starts rising at 0.01 per tick before damping.
        this.yd = vy + 0.01;
        this.zd = vz;

        // Pearlescent: pale aqua tint with high alpha
        this.rCol = 0.72f;
        this.gCol = 0.98f;
        this.bCol = 0.90f;
        this.alpha = 0.9f;

        // Tiny sparkle size
        this.initialScale = 0.14f + (float)(Math.random() * 0.05);
        // initialScale lies in [0.14, 0.19) and shrinks to 75% of that by the last tick.
        this.quadSize = initialScale;

        // Sparkly points hang in the air a bit
        this.lifetime = 20 + this.random.nextInt(12);

        this.hasPhysics = false;

        setSpriteFromAge(spriteSet);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo  = this.y;
        this.zo  = this.z;

        // Post-increment: the check sees the old count, so progress below runs from 1/lifetime
        // up to exactly 1.0.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        setSpriteFromAge(spriteSet);

        float progress = (float) this.age / (float) this.lifetime;
        // Reaches 0 on the last tick. For example, with lifetime at 25 and count at 10, this is
        // 0.9 * (1 - 0.4) = 0.54.
        this.alpha = 0.9f * (1.0f - progress);
        this.quadSize = initialScale * (1.0f - progress * 0.25f);
        // Moves before damping, so the first step uses the constructor velocity undamped. Vertical
        // damping of 0.94 is weaker than 0.92 sideways, so the rise outlasts the drift.
        this.move(this.xd, this.yd, this.zd);

        // Slowing down as it rises
        this.xd *= 0.92;
        this.yd *= 0.94;
        this.zd *= 0.92;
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
            return new AuroraEssenceParticle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
