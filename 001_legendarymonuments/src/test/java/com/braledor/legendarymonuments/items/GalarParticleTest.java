/*
 * Calls the Galar Particle's useOn on a shaderoot carrot, on a stone wall beside one, and where
 * growth cannot happen. Each test checks the result, the carrot's age and the stack count.
 * plantCarrot places a carrot of a chosen age on its farmland; click builds the use context for
 * the given face.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** A Galar Particle used on a plant works as bone meal and is used up. */
class GalarParticleTest extends RegionFTestBase {
    /**
     * Cast to CropBlock so the tests can read and set the carrot's age.
     */
    private static final CropBlock CARROT = (CropBlock) ModBlocks.SHADEROOT_CARROT;

    @Test
    void particleOnACropGrowsItAndIsUsedUp() {
        ServerPlayer player = resetPlayer(460);
        BlockPos crop = plantCarrot(new BlockPos(X, 80, 460), 0);
        ItemStack particles = new ItemStack(ModItems.GALAR_PARTICLE, 3);

        // From age 0 the carrot must reach at least age 2, and exactly one particle of three is
        // spent.
        assertEquals(InteractionResult.CONSUME, particles.getItem().useOn(click(player, particles, crop, Direction.UP)));
        assertTrue(CARROT.getAge(level().getBlockState(crop)) >= 2);
        assertEquals(2, particles.getCount());
    }

    @Test
    void clickingTheWallBesideACropGrowsTheCrop() {
        ServerPlayer player = resetPlayer(470);
        BlockPos crop = plantCarrot(new BlockPos(X + 1, 80, 470), 0);
        BlockPos wall = new BlockPos(X, 80, 470);
        level().setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        ItemStack particles = new ItemStack(ModItems.GALAR_PARTICLE, 3);

        // The east face of the stone at X points at the carrot at X + 1, and the use must reach
        // the carrot there.
        assertEquals(InteractionResult.CONSUME, particles.getItem().useOn(click(player, particles, wall, Direction.EAST)));
        assertTrue(CARROT.getAge(level().getBlockState(crop)) >= 2);
        assertEquals(2, particles.getCount());
    }

    @Test
    void fullyGrownCropAndBareStoneKeepTheParticle() {
        ServerPlayer player = resetPlayer(480);
        BlockPos crop = plantCarrot(new BlockPos(X, 80, 480), CARROT.getMaxAge());
        BlockPos stone = new BlockPos(X, 80, 483);
        level().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        ItemStack particles = new ItemStack(ModItems.GALAR_PARTICLE, 3);

        // A carrot at its maximum age and bare stone both give PASS and spend nothing, so the
        // count stays 3.
        assertEquals(InteractionResult.PASS, particles.getItem().useOn(click(player, particles, crop, Direction.UP)));
        assertEquals(InteractionResult.PASS, particles.getItem().useOn(click(player, particles, stone, Direction.UP)));
        assertEquals(3, particles.getCount());
    }

    /** A shaderoot carrot of the given age on thalic farmland. */
    private static BlockPos plantCarrot(BlockPos pos, int age) {
        // The farmland goes in first, so the carrot has its soil when it is placed.
        level().setBlockAndUpdate(pos.below(), ModBlocks.THALIC_FARMLAND.defaultBlockState());
        level().setBlockAndUpdate(pos, CARROT.getStateForAge(age));
        return pos;
    }
}
