/*
 * Grows the Dyna sapling into a Dyna tree by random ticks and by Galar Particles used as bone
 * meal, which take two uses. It also fills a 5x5 formation of saplings with Galar Particle blocks.
 * The formation refuses bone meal and takes blocks only up to 50 in total. The giant tree grows on
 * the next empty-hand click, from the "dyna_tree" structure template, which the test itself builds
 * from a log and one leaf. The helper any is shared with DistortionSaplingTest.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.items.ModItems;
import java.util.stream.StreamSupport;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SaplingBlock;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Dyna sapling grows into a Dyna tree (random tick, bone meal); a 5x5 formation fed Galar Particle blocks grows the giant tree. */
class DynaSaplingTest extends PlayerClickTestBase {
    @BeforeEach
    void daylight() {
        // A fixed daytime before each test gives every growth attempt the same light.
        level.setDayTime(1000);
    }

    private static void sapling(BlockPos pos) {
        // Saplings stand on grass here.
        level.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        level.setBlock(pos, ModBlocks.DYNA_SAPLING.defaultBlockState(), 3);
    }

    static boolean any(Block block, BlockPos from, BlockPos to) {
        // Checks every position in the box, both corners included, and stops at the first matching
        // block.
        return StreamSupport.stream(BlockPos.betweenClosed(from, to).spliterator(), false).anyMatch(p -> level.getBlockState(p).is(block));
    }

    /** The Galar Particle, the mod's bone meal, used on the block. */
    private static InteractionResult galarParticle(BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos)));
    }

    @Test
    void randomTicksGrowTheSaplingIntoADynaTree() {
        BlockPos pos = new BlockPos(12750, 70, 0);
        sapling(pos);
        // Up to 500 ticks, stopping once the sapling has turned into something else.
        for (int i = 0; i < 500 && level.getBlockState(pos).is(ModBlocks.DYNA_SAPLING); i++) {
            level.getBlockState(pos).randomTick(level, pos, level.random);
        }
        assertTrue(level.getBlockState(pos).is(ModBlocks.DYNA_LOG));
        assertTrue(any(ModBlocks.DYNA_LEAVES, pos.offset(-3, 2, -3), pos.offset(3, 10, 3)));
    }

    @Test
    void boneMealGrowsItInTwoSteps() {
        BlockPos pos = new BlockPos(12750, 70, 30);
        sapling(pos);
        ItemStack powder = new ItemStack(ModItems.GALAR_PARTICLE, 5);
        galarParticle(pos, powder);
        // The first use only moves the sapling to stage 1; the second grows the tree.
        assertEquals(1, level.getBlockState(pos).getValue(SaplingBlock.STAGE));
        galarParticle(pos, powder);
        assertTrue(level.getBlockState(pos).is(ModBlocks.DYNA_LOG));
        // Two uses take two particles: 5 - 2 = 3.
        assertEquals(3, powder.getCount());
    }

    @Test
    void aFiveByFiveFormationTakesGalarParticleBlocksAndGrowsTheGiantTree() {
        BlockPos center = new BlockPos(12800, 70, 0);
        // Fills the 5x5 square around center; immutable() copies each position because
        // betweenClosed reuses one mutable position.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-2, 0, -2), center.offset(2, 0, 2))) sapling(p.immutable());
        // An edge member, not the centre, so a click anywhere in the formation counts.
        BlockPos member = center.offset(2, 0, -1);
        ItemStack powder = new ItemStack(ModItems.GALAR_PARTICLE, 5);
        // PASS with all 5 particles left shows the formation refused bone meal.
        assertEquals(InteractionResult.PASS, galarParticle(member, powder), "a formation takes no bone meal");
        assertEquals(5, powder.getCount());

        ItemStack blocks = new ItemStack(ModBlocks.GALAR_PARTICLE_BLOCK, 30);
        // All 30 blocks are taken, out of the 50 needed.
        use(member, blocks);
        assertTrue(blocks.isEmpty());
        assertTrue(chat().contains("30/50 Galar Particle Blocks"), chat());
        blocks = new ItemStack(ModBlocks.GALAR_PARTICLE_BLOCK, 64);
        // A second member takes only the 20 still missing, leaving 64 - 20 = 44.
        use(center.offset(-2, 0, 2), blocks);
        assertEquals(44, blocks.getCount(), "only the 20 still needed are taken");
        assertTrue(level.getBlockState(member).is(ModBlocks.DYNA_SAPLING), "nothing grows before the next click");

        // the giant tree's template (a data-pack structure): a log with a leaf on it, the formation's centre at (10, 0, 10)
        BlockPos corner = new BlockPos(12900, 90, 100);
        // The log at (10, 0, 10) with a leaf above it mark the template's centre, which lines up
        // with the formation's centre.
        level.setBlock(corner.offset(10, 0, 10), ModBlocks.DYNA_LOG.defaultBlockState(), 3);
        level.setBlock(corner.offset(10, 1, 10), ModBlocks.DYNA_LEAVES.defaultBlockState(), 3);
        // Copies the 21x2x21 region starting at corner into the "dyna_tree" template, so growth
        // places this log and leaf.
        game.server.getStructureManager().getOrCreate(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_tree"))
                .fillFromWorld(level, corner, new BlockPos(21, 2, 21), false, null);

        // An empty-hand click on a fed formation starts the growth.
        use(member, ItemStack.EMPTY);
        assertTrue(level.getBlockState(center).is(ModBlocks.DYNA_LOG));
        // The template's leaf is checked as persistent.
        assertTrue(level.getBlockState(center.above()).getValue(LeavesBlock.PERSISTENT));
        assertTrue(level.getBlockState(member).isAir(), "the saplings are used up");
    }
}
