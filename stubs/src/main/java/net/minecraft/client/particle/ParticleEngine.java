// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
