/*
 * Tests furniture by placing items on stone with a player at a set yaw. Couches and the stool
 * mount the player on a SeatEntity. A seat is removed once its block is broken or it is empty. The
 * TV, suitcase and statue face the placer and keep their collision shapes. Each test works at its
 * own distance south of ROW.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.furniture.CouchPart;
import com.braledor.legendarymonuments.blocks.furniture.RedCouchBlock;
import com.braledor.legendarymonuments.entities.SeatEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The couch and the stool seat the player; the TV, suitcase and statue are shaped decor facing whoever placed them. */
class FurnitureTest extends PlacingTestBase {
    /**
     * Inside the x 13000 range the placing base uses; tests move south of it so their blocks never
     * overlap.
     */
    private static final BlockPos ROW = new BlockPos(13000, 70, 100);

    /** Places the block's item on the stone floor at pos, as the player looking along yaw does. */
    private static void placeOnFloor(BlockPos pos, Block block) {
        set(pos, Blocks.AIR);
        set(pos.below(), Blocks.STONE);
        // Uses the item on the top face of the stone, so the block lands at pos and faces by the
        // yaw that resetPlayerAt gave the player.
        assertTrue(useOn(pos.below(), Direction.UP, new ItemStack(block)).consumesAction());
    }

    @Test
    void couchesJoinAndSeatThePlayerUntilTheCouchIsBroken() {
        // Yaw 180 looks north, so the couches face south, back toward the player.
        resetPlayerAt(ROW.south(3), 180); // looking north
        placeOnFloor(ROW, ModBlocks.RED_COUCH);
        placeOnFloor(ROW.east(), ModBlocks.RED_COUCH);
        assertEquals(Direction.SOUTH, at(ROW).getValue(HorizontalDirectionalBlock.FACING));
        // Adding a couch to the east joins the pair: seen from a couch facing south, west is its
        // right and east its left.
        assertEquals(CouchPart.RIGHT, at(ROW).getValue(RedCouchBlock.PART));
        assertEquals(CouchPart.LEFT, at(ROW.east()).getValue(RedCouchBlock.PART));

        // CONSUME means a seat was spawned and the player mounted it.
        assertEquals(InteractionResult.CONSUME, click(ROW));
        SeatEntity seat = assertInstanceOf(SeatEntity.class, game.player.getVehicle());
        assertEquals(seat, SeatEntity.findSeat(level(), ROW));
        // Couch seat height 0.625 less the 0.75 offset puts the player 0.125 below the block's y.
        assertEquals(ROW.getY() + 0.625 - 0.75, game.player.getY(), 1e-9);
        // A second couch click does nothing while the player is already riding.
        assertEquals(InteractionResult.PASS, click(ROW.east())); // already seated

        level().destroyBlock(ROW, false);
        // One tick lets the seat notice its block is gone and remove itself, dismounting the
        // player.
        game.tick(1);
        assertFalse(game.player.isPassenger());
        assertTrue(seat.isRemoved());
        // Losing its partner turns the remaining couch back into a single couch.
        assertEquals(CouchPart.SINGLE, at(ROW.east()).getValue(RedCouchBlock.PART));
    }

    @Test
    void stoolSeatsThePlayerUnlessSneaking() {
        BlockPos stool = ROW.south(10);
        resetPlayerAt(stool.south(2), 180);
        placeOnFloor(stool, ModBlocks.STOOL);
        // Sneaking skips the seat entirely.
        game.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, click(stool));
        assertFalse(game.player.isPassenger());

        game.player.setShiftKeyDown(false);
        assertEquals(InteractionResult.CONSUME, click(stool));
        SeatEntity seat = assertInstanceOf(SeatEntity.class, game.player.getVehicle());
        // The stool seat sits at 1.0, so 1.0 − 0.75 leaves the player 0.25 above the block's y.
        assertEquals(stool.getY() + 1.0 - 0.75, game.player.getY(), 1e-9);
        game.player.stopRiding();
        game.tick(1);
        assertTrue(seat.isRemoved()); // an empty seat goes away
    }

    @Test
    void tvSuitcaseAndStatueFaceThePlayerWithTheirShapes() {
        BlockPos tv = ROW.south(20), suitcase = tv.south(2), statue = tv.south(4);
        // Yaw 270 looks east, so each block is placed facing west, toward the player.
        resetPlayerAt(tv.west(3), 270); // looking east
        placeOnFloor(tv, ModBlocks.TELEVISION);
        placeOnFloor(suitcase, ModBlocks.SUITCASE_BLOCK);
        placeOnFloor(statue, ModBlocks.STATUE);
        for (BlockPos pos : new BlockPos[] {tv, suitcase, statue}) {
            assertEquals(Direction.WEST, at(pos).getValue(HorizontalDirectionalBlock.FACING));
        }
        // Shapes for the west-facing blocks: the TV is a thin slab across x and full length along
        // z; the others are inset boxes.
        assertEquals(new AABB(0.3125, 0, 0, 0.6875, 0.75, 1), at(tv).getShape(level(), tv).bounds());
        assertEquals(new AABB(0.0625, 0, 0.125, 0.8125, 0.75, 0.875), at(suitcase).getShape(level(), suitcase).bounds());
        assertEquals(new AABB(0.0625, 0, 0.0625, 0.9375, 1, 0.9375), at(statue).getShape(level(), statue).bounds());
    }
}
