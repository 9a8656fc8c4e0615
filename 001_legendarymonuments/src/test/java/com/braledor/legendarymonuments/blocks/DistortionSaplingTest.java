/*
 * Grows the Distortion sapling into a tree, first by repeated random ticks, then by Galar
 * Particles used like bone meal. A grown tree is recognised by logs at the base and four blocks
 * up, with leaves somewhere in a 5x5 box above. The last test blocks the space above the sapling
 * and expects it to stay a sapling even though each use still takes a particle. Swapping its
 * Distortion Cobblestone base for grass then breaks it.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Distortion sapling grows a Distortion tree through DistortionTreeFeature. */
class DistortionSaplingTest extends PlayerClickTestBase {
    /**
     * A fixed daytime before each test gives every growth attempt the same light.
     */
    @BeforeEach
    void daylight() {
        level.setDayTime(1000);
    }

    /**
     * The sapling is placed on Distortion Cobblestone, the base the last test shows it needs.
     */
    private static BlockPos sapling(BlockPos pos) {
        level.setBlock(pos.below(), ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState(), 3);
        level.setBlock(pos, ModBlocks.DISTORTION_SAPLING.defaultBlockState(), 3);
        return pos;
    }

    /** Uses Galar Particles (the mod's bone meal) on the sapling up to n times, until it is gone; returns the stack. */
    private static ItemStack boneMeal(BlockPos pos, int n) {
        ItemStack powder = new ItemStack(ModItems.GALAR_PARTICLE, 64);
        player.setItemInHand(InteractionHand.MAIN_HAND, powder);
        // The loop stops as soon as the sapling is gone, so n is only an upper bound on the uses.
        for (int i = 0; i < n && level.getBlockState(pos).is(ModBlocks.DISTORTION_SAPLING); i++) {
            powder.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos)));
        }
        return powder;
    }

    private static void assertTree(BlockPos pos) {
        assertTrue(level.getBlockState(pos).is(ModBlocks.DISTORTION_LOG));
        assertTrue(level.getBlockState(pos.above(4)).is(ModBlocks.DISTORTION_LOG));
        // Leaves anywhere from 3 to 8 blocks up, within 2 blocks of the trunk on each side.
        assertTrue(DynaSaplingTest.any(ModBlocks.DISTORTION_LEAVES, pos.offset(-2, 3, -2), pos.offset(2, 8, 2)));
    }

    @Test
    void randomTicksGrowADistortionTree() {
        BlockPos pos = sapling(new BlockPos(12850, 70, 0));
        // Up to 6000 ticks gives random growth enough tries; the loop stops early once the sapling
        // turns into something else.
        for (int i = 0; i < 6000 && level.getBlockState(pos).is(ModBlocks.DISTORTION_SAPLING); i++) {
            level.getBlockState(pos).randomTick(level, pos, level.random);
        }
        assertTree(pos);
    }

    @Test
    void boneMealGrowsOne() {
        BlockPos pos = sapling(new BlockPos(12850, 70, 30));
        boneMeal(pos, 40);
        assertTree(pos);
    }

    @Test
    void withoutRoomTheSaplingStaysAndItOnlyStandsOnDistortionCobblestone() {
        BlockPos pos = sapling(new BlockPos(12850, 70, 60));
        // Stone 3 blocks up leaves no room for the trunk.
        level.setBlock(pos.above(3), Blocks.STONE.defaultBlockState(), 3);
        // All 20 uses run and each takes one particle even though nothing grows: 64 - 20 = 44.
        assertEquals(64 - 20, boneMeal(pos, 20).getCount());
        assertTrue(level.getBlockState(pos).is(ModBlocks.DISTORTION_SAPLING));
        assertFalse(level.getBlockState(pos.above()).is(ModBlocks.DISTORTION_LOG));

        // With grass in place of Distortion Cobblestone the sapling no longer holds.
        level.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        assertTrue(level.getBlockState(pos).isAir(), "off Distortion Cobblestone the sapling breaks");
    }
}
