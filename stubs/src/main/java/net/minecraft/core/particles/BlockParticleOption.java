// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }
}
