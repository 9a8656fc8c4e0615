package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.particles.ModParticles;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class GalarianWallTorchBlock extends WallTorchBlock {

    /**
     * This animateTick replaces the inherited one without calling it. The FLAME passed here is
     * therefore not emitted by this class's tick.
     */
    public GalarianWallTorchBlock(BlockBehaviour.Properties properties) {
        // Use FLAME particle type for the wall torch.
        // We will add our custom galarian_flame particle via animateTick.
        super(ParticleTypes.FLAME, properties);
    }

    /**
     * Effects are client-side only. Smoke and flame each roll 80% separately per tick call.
     */
    @Override
    public void animateTick(BlockState state, Level world, BlockPos pos, RandomSource random) {
        // Client-side rendering
        if (!world.isClientSide()) return;

        // Base facing direction of the wall torch
        Direction direction = state.getValue(FACING);

        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.7;
        double z = pos.getZ() + 0.5;

        double offset = 0.27; // distance toward the wall
        double height = 0.22; // vertical offset to align with the flame tip

        // The opposite of FACING points into the wall. Example: facing north gives stepZ +1, so
        // smoke sits at z + 0.27.
        Direction opposite = direction.getOpposite();
        double px = x + offset * opposite.getStepX();
        double py = y + height;
        double pz = z + offset * opposite.getStepZ();

        // Spawn smoke
        if (random.nextFloat() < 0.8f) {
            world.addParticle(ParticleTypes.SMOKE, px, py, pz, 0.0, 0.0, 0.0);
        }

        // Spawn galarian flame
        if (random.nextFloat() < 0.8f) {
            // The flame spawns at the same offset position as the smoke.
            world.addParticle(ModParticles.GALARIAN_FLAME, px, py, pz, 0.0, 0.0, 0.0);
        }
    }

    /**
     * This always drops exactly one GALARIAN_TORCH, whatever the loot parameters are.
     */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Return our item form when broken
        return Collections.singletonList(new ItemStack(ModItems.GALARIAN_TORCH));
    }
}
