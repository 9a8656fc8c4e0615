/*
 * A torch that, on the client, emits smoke and a custom flame particle from its tip instead of the
 * flame particle that vanilla torches use.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GalarianTorchBlock extends TorchBlock {

    public GalarianTorchBlock(BlockBehaviour.Properties settings) {
        super(ParticleTypes.FLAME, settings);
    }

    @Override
    public void animateTick(BlockState state, Level world, BlockPos pos, RandomSource random) {
        // super is not called, so the FLAME type given to the constructor is never spawned here.
        // The two 80% rolls are independent, so both particles appear 64% of the time and neither
        // appears 4% of the time.
        if (world.isClientSide()) {
            double x = pos.getX() + 0.5;
            double y = pos.getY() + 0.7;
            double z = pos.getZ() + 0.5;

            if (random.nextFloat() < 0.8f) {
                world.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
            }

            if (random.nextFloat() < 0.8f) {
                world.addParticle(ModParticles.GALARIAN_FLAME, x, y, z, 0.0, 0.0, 0.0);
            }
        }
    }
}
