// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
