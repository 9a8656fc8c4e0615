/*
 * Checks that the sandstone pressure plate, set on stone at a fixed position, powers for a player
 * and not for a dropped item. It calls entityInside directly for each entity and then reads
 * POWERED and the redstone signal.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PressurePlateBlock;
import org.junit.jupiter.api.Test;

/** The sandstone pressure plate gives full signal while a player stands on it, and ignores everything else. */
class SandstonePressurePlateTest extends PlacingTestBase {
    private static final BlockPos PLATE = new BlockPos(13000, 70, 300);

    @Test
    void onlyAPlayerPressesThePlate() {
        resetPlayerAt(PLATE.south(3), 0);
        set(PLATE.below(), Blocks.STONE);
        set(PLATE, ModBlocks.SANDSTONE_PRESSURE_PLATE);

        // The diamond item is spawned on the plate and handed to entityInside, yet the plate stays
        // unpowered.
        ItemEntity item = new ItemEntity(level(), PLATE.getX() + 0.5, PLATE.getY(), PLATE.getZ() + 0.5, new ItemStack(Items.DIAMOND));
        level().addFreshEntity(item);
        at(PLATE).entityInside(level(), PLATE, item);
        assertFalse(at(PLATE).getValue(PressurePlateBlock.POWERED));
        // The item is discarded so that only the player can be on the plate during the ticks
        // below.
        item.discard();

        resetPlayerAt(PLATE, 0);
        at(PLATE).entityInside(level(), PLATE, game.player);
        assertTrue(at(PLATE).getValue(PressurePlateBlock.POWERED));
        // 15 is the full redstone signal strength.
        assertEquals(15, at(PLATE).getSignal(level(), PLATE, Direction.UP));

        resetPlayerAt(PLATE.south(3), 0);
        // Once the player stands three blocks away, 20 ticks are enough for the plate to release,
        // dropping its signal to 0.
        game.tick(20);
        assertFalse(at(PLATE).getValue(PressurePlateBlock.POWERED));
        assertEquals(0, at(PLATE).getSignal(level(), PLATE, Direction.UP));
    }
}
