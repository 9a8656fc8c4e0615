/*
 * Spawns a small mote with the same rules as Grow1Particle and Grow2Particle: a halved horizontal
 * drift, a guaranteed upward start, a size growing by up to 30% and alpha fading to zero. Its
 * Factory hands each new particle the one sprite set it was built with.
 */
package com.braledor.legendarymonuments.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class Grow3Particle extends TextureSheetParticle {

    private final SpriteSet spriteSet;
    private final float initialScale;

    protected Grow3Particle(ClientLevel level,
                             double x, double y, double z,
                             double vx, double vy, double vz,
                             SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;
        this.xd = vx * 0.5;
        // Upward speed is at least 0.05 whatever the sign of vy, since the scaled value passes
        // through abs.
        this.yd = Math.abs(vy * 0.3) + 0.05;
        this.zd = vz * 0.5;
        this.initialScale = 0.02f + (float)(Math.random() * 0.03);
        this.quadSize = initialScale;
        // The random divisor favours shorter lives: a draw of 0.5 gives 15 / 0.6 = 25, so 35
        // ticks.
        this.lifetime = (int)(15.0 / (Math.random() * 0.8 + 0.2)) + 10;
        setSpriteFromAge(spriteSet);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // A particle is removed on the first tick whose stored count already reaches lifetime,
        // before any update.
        if (this.age++ >= this.lifetime) { this.remove(); return; }
        setSpriteFromAge(spriteSet);
        float progress = (float) this.age / (float) this.lifetime;
        // Scaled from initialScale each tick rather than compounded, so at progress 1.0 it is
        // exactly 1.3 times the base.
        this.quadSize = initialScale * (1.0f + progress * 0.3f);
        this.alpha = 1.0f - progress;
        // Damping is applied before move moves the particle.
        this.xd *= 0.99; this.yd *= 0.98; this.zd *= 0.99;
        this.move(this.xd, this.yd, this.zd);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;
        public Factory(SpriteSet spriteSet) { this.spriteSet = spriteSet; }
        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level,
                                      double x, double y, double z,
                                      double vx, double vy, double vz) {
            return new Grow3Particle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
