/*
 * Tests the Distortion and Dyna sign items, each placed by clicking a face of stone. A top face
 * gives the standing sign and a side face the wall sign. A bottom face gives the hanging sign and
 * a side face the wall hanging sign. assertSign checks that each placed block has the mod's sign
 * block entity of the expected type.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;
import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.Test;

/** The Distortion and Dyna sign items place their standing, wall and hanging signs, each with the mod's sign block entity. */
class ModSignsTest extends PlacingTestBase {
    private static final BlockPos POST = new BlockPos(13000, 70, 400);

    /**
     * Sets stone as the support and clears the block on the clicked face; placing consumes one
     * item from the stack that is passed in and returned.
     */
    private static ItemStack placeAround(BlockPos support, Direction face, ItemStack signs) {
        set(support, Blocks.STONE);
        set(support.relative(face), Blocks.AIR);
        assertTrue(useOn(support, face, signs).consumesAction());
        return signs;
    }

    /**
     * Checks the block, then the entity's class and its type, and finally that the type lists this
     * block state as valid, which fails if the block is missing from the type.
     */
    private static void assertSign(BlockPos pos, Block block, Class<? extends BlockEntity> entityClass, BlockEntityType<?> type) {
        assertTrue(at(pos).is(block), at(pos).toString());
        BlockEntity sign = level().getBlockEntity(pos);
        assertTrue(entityClass.isInstance(sign));
        assertEquals(type, sign.getType());
        assertTrue(type.isValid(at(pos)));
    }

    @Test
    void distortionSignStandsOnFloorsAndHangsOnWalls() {
        resetPlayerAt(POST.south(3), 180);
        // Two signs are placed, so the stack ends at 0.
        ItemStack signs = new ItemStack(ModBlocks.DISTORTION_SIGN, 2);
        placeAround(POST, Direction.UP, signs);
        // The east face gives the wall sign one block east, facing east.
        placeAround(POST, Direction.EAST, signs);
        assertSign(POST.above(), ModBlocks.DISTORTION_SIGN, DistortionSignBlockEntity.class, ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY);
        assertSign(POST.east(), ModBlocks.DISTORTION_WALL_SIGN, DistortionSignBlockEntity.class, ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY);
        assertEquals(Direction.EAST, at(POST.east()).getValue(WallSignBlock.FACING));
        assertEquals(0, signs.getCount());
    }

    @Test
    void dynaHangingSignHangsFromCeilingsAndWalls() {
        BlockPos beam = POST.south(5);
        resetPlayerAt(beam.south(3), 180);
        ItemStack signs = new ItemStack(ModBlocks.DYNA_HANGING_SIGN, 2);
        // The bottom face hangs the sign under the beam; the west face fixes a wall hanging sign
        // to the beam's west side.
        placeAround(beam, Direction.DOWN, signs);
        placeAround(beam, Direction.WEST, signs);
        assertSign(beam.below(), ModBlocks.DYNA_HANGING_SIGN, DynaSignBlockEntity.class, ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY);
        // The wall hanging sign uses the same block entity type as the ceiling one.
        assertSign(beam.west(), ModBlocks.DYNA_WALL_HANGING_SIGN, DynaSignBlockEntity.class, ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY);
    }
}
