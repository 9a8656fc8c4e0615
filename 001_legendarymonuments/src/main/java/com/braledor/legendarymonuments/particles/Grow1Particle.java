/*
 * Spawns a small translucent mote that drifts upward, slows down, grows by up to 30% and fades to
 * invisible. The nested Factory passes its sprite set to each new particle. The constructor fixes
 * velocity, size and lifetime. Each tick then derives the sprite frame, size and alpha from the
 * age-to-lifetime ratio before moving the particle.
 */
package com.braledor.legendarymonuments.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Soft upward-drifting mote that grows slightly and fades out.
 */
public class Grow1Particle extends TextureSheetParticle {

    /**
     * Kept so tick can re-pick the animation frame from the current age.
     */
    private final SpriteSet spriteSet;
    /**
     * Base size, from 0.02 to 0.05; tick scales from this value each time rather than compounding
     * quadSize.
     */
    private final float initialScale;

    protected Grow1Particle(ClientLevel level,
                             double x, double y, double z,
                             double vx, double vy, double vz,
                             SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;

        this.xd = vx * 0.5;
        // Adding 0.05 to the absolute value makes the start always upward, even for a downward
        // spawn velocity: vy of -0.2 gives 0.06 + 0.05 = 0.11.
        this.yd = Math.abs(vy * 0.3) + 0.05;
        this.zd = vz * 0.5;

        this.initialScale = 0.02f + (float)(Math.random() * 0.03);
        this.quadSize = initialScale;

        this.lifetime = (int)(15.0 / (Math.random() * 0.8 + 0.2)) + 10;

        // lifetime comes out between 25 and 85: 15 over [0.2, 1.0) is (15, 75], truncated, plus
        // 10. It is never zero, so dividing by it in tick is defined.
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

        // This check runs before anything else, so the tick that finds age equal to lifetime
        // removes the particle without updating it.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        setSpriteFromAge(spriteSet);

        float progress = (float) this.age / (float) this.lifetime;

        // Grows linearly to 1.3 times the base: a base of 0.03 at progress 0.5 gives 0.0345.
        this.quadSize = initialScale * (1.0f + progress * 0.3f);
        this.alpha = 1.0f - progress;

        // Damping comes before move, so even the first move is already scaled by 0.99 and
        // 0.98.
        this.xd *= 0.99;
        this.yd *= 0.98;
        this.zd *= 0.99;
        this.move(this.xd, this.yd, this.zd);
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
            return new Grow1Particle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
