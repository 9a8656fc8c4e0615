/*
 * Tests placement of the Galarian torch item on stone. On a top face it places the standing torch;
 * on a side face it places the wall torch facing away from that face. Breaking the support drops
 * both torches as items, which the test counts and then removes. A ladder face refuses the torch
 * and leaves the stack unchanged.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.items.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Galarian torch stands on a floor and hangs on a wall, and drops itself when its support goes. */
class GalarianTorchTest extends PlacingTestBase {
    /**
     * Inside the placing base's x range and apart from the other furniture rows.
     */
    private static final BlockPos WALL = new BlockPos(13000, 70, 200);

    @Test
    void torchStandsOnFloorsAndHangsOnWalls() {
        resetPlayerAt(WALL.south(3), 180);
        set(WALL.above(), Blocks.AIR);
        set(WALL.east(), Blocks.AIR);
        set(WALL, Blocks.STONE);
        // Three torches; two placements should leave one.
        ItemStack torches = new ItemStack(ModItems.GALARIAN_TORCH, 3);
        assertTrue(useOn(WALL, Direction.UP, torches).consumesAction());
        // The east face gives a wall torch one block east, facing east, away from the stone.
        assertTrue(useOn(WALL, Direction.EAST, torches).consumesAction());
        assertTrue(at(WALL.above()).is(ModBlocks.GALARIAN_TORCH));
        assertTrue(at(WALL.east()).is(ModBlocks.GALARIAN_WALL_TORCH));
        assertEquals(Direction.EAST, at(WALL.east()).getValue(WallTorchBlock.FACING));
        assertEquals(1, torches.getCount());

        // The stone goes without its own drop, so the only items around are the torches that lost
        // support.
        level().destroyBlock(WALL, false);
        assertTrue(at(WALL.east()).isAir() && at(WALL.above()).isAir());
        // The stone's box grown by one reaches both torch positions, above and east.
        List<ItemEntity> drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(WALL).inflate(1), e -> true);
        assertEquals(2, drops.size());
        drops.forEach(drop -> assertTrue(drop.getItem().is(ModItems.GALARIAN_TORCH)));
        // Removing the drops keeps them from being counted by later tests nearby.
        drops.forEach(ItemEntity::discard);
    }

    @Test
    void torchDoesNotGoOnALadder() {
        BlockPos ladder = WALL.south(5).east();
        resetPlayerAt(ladder.south(3), 180);
        set(ladder.west(), Blocks.STONE);
        set(ladder, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.EAST));
        set(ladder.east(), Blocks.AIR);
        ItemStack torch = new ItemStack(ModItems.GALARIAN_TORCH);
        // FAIL with air beside the ladder and a full stack: nothing was placed and nothing was
        // spent.
        assertEquals(InteractionResult.FAIL, useOn(ladder, Direction.EAST, torch));
        assertTrue(at(ladder.east()).isAir());
        assertEquals(1, torch.getCount());
    }
}
