// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
