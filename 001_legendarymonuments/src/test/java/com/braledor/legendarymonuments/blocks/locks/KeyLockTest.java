/*
 * Tests the key locks: each takes only its own key, sets ACTIVATED and, 40 ticks later, removes
 * its listed blocks around it and then itself. The Regigigas test bounds that clearing by distance
 * and by block. clearsById repeats the check for every Regi lock with the block ids it lists. The
 * temple test adds Hoopa's spawn between its markers and a clearing limited to one plane, and the
 * Lugia test shows two kinds of wool cleared over different reaches. Ids are turned into blocks by
 * block, which fails at once on an id that isn't registered.
 */
package com.braledor.legendarymonuments.blocks.locks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.BlockUseTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** A key lock takes its key, clears its listed blocks around it on its scheduled tick and removes itself. */
class KeyLockTest extends BlockUseTestBase {
    @Test
    void titanKeyClearsTheGoldAroundTheRegigigasLock() {
        BlockPos lock = place(ModBlocks.REGIGIGAS_LOCK, new BlockPos(10500, 64, 0));
        // Gold at offset (3, 2, -7) is expected to be cleared, gold at (8, 0, 0) to stay, and
        // stone beside the lock stays because it is not a listed block.
        BlockPos inside = place(Blocks.GOLD_BLOCK, lock.offset(3, 2, -7));
        BlockPos outside = place(Blocks.GOLD_BLOCK, lock.offset(8, 0, 0));
        BlockPos stone = place(Blocks.STONE, lock.offset(1, 0, 0));
        resetPlayerAt(lock.north(2));

        rightClick(lock, new ItemStack(ModItems.TITAN_KEY));
        assertEquals(0, count(ModItems.TITAN_KEY));
        assertTrue(level().getBlockState(lock).getValue(AreaClearingLockBlock.ACTIVATED));
        // After 39 ticks the gold is still there and after one more it is gone, so the clearing
        // runs on exactly the fortieth tick.
        game.tick(39);
        assertTrue(level().getBlockState(inside).is(Blocks.GOLD_BLOCK));
        game.tick(1);

        assertTrue(level().getBlockState(inside).isAir());
        assertTrue(level().getBlockState(lock).isAir());
        assertTrue(level().getBlockState(outside).is(Blocks.GOLD_BLOCK));
        assertTrue(level().getBlockState(stone).is(Blocks.STONE));
    }

    @Test
    void wrongKeyAndASecondKeyAreRefused() {
        BlockPos lock = place(ModBlocks.REGIGIGAS_LOCK, new BlockPos(10530, 64, 0));
        resetPlayerAt(lock.north(2));

        // A Lugia key on the Regigigas lock is neither taken nor activates it.
        rightClick(lock, new ItemStack(ModItems.LUGIA_KEY));
        assertEquals(1, count(ModItems.LUGIA_KEY));
        assertFalse(level().getBlockState(lock).getValue(AreaClearingLockBlock.ACTIVATED));
        rightClick(lock, new ItemStack(ModItems.TITAN_KEY));
        // Once the first Titan key has activated the lock, the second is refused and stays in the
        // inventory.
        rightClick(lock, new ItemStack(ModItems.TITAN_KEY));
        assertEquals(1, count(ModItems.TITAN_KEY));
    }

    @Test
    void regiLocksClearTheBlocksTheyNameById() {
        // Each lock gets its own x position, 20 blocks apart, with its key and the ids it should
        // clear.
        clearsById(ModBlocks.REGICE_LOCK, ModItems.ICE_GOLEM_KEY, 10900, "blue_ice", "packed_ice");
        clearsById(ModBlocks.REGIROCK_LOCK, ModItems.ROCK_GOLEM_KEY, 10920, "packed_mud", "granite");
        clearsById(ModBlocks.REGIGIGAS_LOCK, ModItems.TITAN_KEY, 10940, "white_concrete", "black_concrete");
        clearsById(ModBlocks.REGISTEEL_LOCK, ModItems.STEEL_GOLEM_KEY, 10960, "chipped:stacked_iron_block");
        clearsById(ModBlocks.ELEKIDRAGO_LOCK, ModItems.DRAGON_GOLEM_KEY, 10980, "chipped:bordered_obsidian",
                "chipped:brick_bordered_raw_gold_block", "chipped:bordered_raw_gold_block", "chipped:brick_bordered_netherrack");
    }

    @Test
    void templeKeySummonsHoopaAtItsMarkersAndClearsThePlane() {
        BlockPos lock = place(ModBlocks.TEMPLE_LOCK, new BlockPos(10800, 64, 0)); // facing north: the plane runs along x
        // The markers at (10810, 70, 4) and (10812, 70, 6) put Hoopa midway at (10811, 70, 5), and
        // both markers are removed by the summon.
        BlockPos marker1 = place(ModBlocks.HOOPA_BOSS_SUMMON, new BlockPos(10810, 70, 4));
        BlockPos marker2 = place(ModBlocks.HOOPA_BOSS_SUMMON, new BlockPos(10812, 70, 6));
        // With the lock facing north the plane is z = 0: offset (-3, 1, 0) lies in it and (-3, 1,
        // 1) one block off it.
        BlockPos inPlane = place(Blocks.GOLD_BLOCK, lock.offset(-3, 1, 0));
        BlockPos offPlane = place(Blocks.GOLD_BLOCK, lock.offset(-3, 1, 1));
        resetPlayerAt(lock.north(2));

        rightClick(lock, new ItemStack(ModItems.TEMPLE_KEY));

        spawned(new BlockPos(10811, 70, 5), 1, "Hoopa", 70);
        assertTrue(level().getBlockState(marker1).isAir());
        assertTrue(level().getBlockState(marker2).isAir());
        game.tick(40);
        assertTrue(level().getBlockState(inPlane).isAir());
        assertTrue(level().getBlockState(offPlane).is(Blocks.GOLD_BLOCK));
        assertTrue(level().getBlockState(lock).isAir());
    }

    @Test
    void lugiaKeyClearsTheChippedWoolOfItsShrine() {
        BlockPos lock = place(ModBlocks.LUGIA_LOCK, new BlockPos(10600, 64, 0));
        // Wickered wool is cleared even at offset (40, 10, -30), while quilted wool is cleared at
        // (0, -6, 6) but kept at (7, 0, 0).
        BlockPos farWickered = place(block("chipped:wickered_light_blue_wool"), lock.offset(40, 10, -30));
        BlockPos nearQuilted = place(block("chipped:harsh_quilted_light_blue_wool"), lock.offset(0, -6, 6));
        BlockPos farQuilted = place(block("chipped:harsh_quilted_light_blue_wool"), lock.offset(7, 0, 0));
        resetPlayerAt(lock.north(2));

        rightClick(lock, new ItemStack(ModItems.LUGIA_KEY));
        game.tick(40);

        assertEquals(0, count(ModItems.LUGIA_KEY));
        assertTrue(level().getBlockState(farWickered).isAir());
        assertTrue(level().getBlockState(nearQuilted).isAir());
        assertFalse(level().getBlockState(farQuilted).isAir());
        assertTrue(level().getBlockState(lock).isAir());
    }

    /** The lock's listed blocks, one by one beside it, are gone once its key is used. */
    private static void clearsById(Block lock, Item key, int x, String... ids) {
        BlockPos pos = place(lock, new BlockPos(x, 64, 0));
        resetPlayerAt(pos.north(2));
        // Block i goes at offset (i + 1, 1, 0): with two ids, one and two blocks east of the lock
        // and one up.
        for (int i = 0; i < ids.length; i++) place(block(ids[i]), pos.offset(i + 1, 1, 0));
        rightClick(pos, new ItemStack(key));
        game.tick(40);
        // The id is the assertion message, so a failure names the block left standing.
        for (int i = 0; i < ids.length; i++) assertTrue(level().getBlockState(pos.offset(i + 1, 1, 0)).isAir(), ids[i]);
    }

    /** The block of the id, which must exist at the start. */
    private static Block block(String id) {
        // An unknown id yields the registry's default block, whose state is air, so the next check
        // fails with the id in its message.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        assertFalse(block.defaultBlockState().isAir(), id + " is not registered");
        return block;
    }
}
