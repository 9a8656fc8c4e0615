/*
 * Spawns the same upward-drifting, growing and fading mote as Grow1Particle, with identical
 * velocity, size, lifetime and per-tick rules. Only the class that its Factory creates differs.
 */
package com.braledor.legendarymonuments.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class Grow2Particle extends TextureSheetParticle {

    private final SpriteSet spriteSet;
    private final float initialScale;

    protected Grow2Particle(ClientLevel level,
                             double x, double y, double z,
                             double vx, double vy, double vz,
                             SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz);
        this.spriteSet = spriteSet;
        this.xd = vx * 0.5;
        this.yd = Math.abs(vy * 0.3) + 0.05;
        this.zd = vz * 0.5;
        this.initialScale = 0.02f + (float)(Math.random() * 0.03);
        this.quadSize = initialScale;
        // 15 over a value in [0.2, 1.0) yields 25 to 85 ticks after truncation and the added 10;
        // it is never zero, so tick can divide by it.
        this.lifetime = (int)(15.0 / (Math.random() * 0.8 + 0.2)) + 10;
        setSpriteFromAge(spriteSet);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // Saving the previous position before moving lets rendering interpolate between the old
        // and new spot within a frame.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Post-increment, so progress below ends at exactly 1.0 and alpha reaches 0.
        if (this.age++ >= this.lifetime) { this.remove(); return; }
        setSpriteFromAge(spriteSet);
        // Example: lifetime 40 at count 10 gives 0.25, so size is 1.075 times the base and alpha
        // is 0.75.
        float progress = (float) this.age / (float) this.lifetime;
        this.quadSize = initialScale * (1.0f + progress * 0.3f);
        this.alpha = 1.0f - progress;
        // yd loses 2% per tick, so a start of 0.05 falls to about 0.041 after 10 ticks.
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
            return new Grow2Particle(level, x, y, z, vx, vy, vz, spriteSet);
        }
    }
}
