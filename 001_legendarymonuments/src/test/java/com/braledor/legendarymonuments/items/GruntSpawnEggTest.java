/*
 * Checks the Grunt spawn egg used on a block face, used by a creative player, and used in the air
 * while looking down. Looking down, a spawner below gives a target and empty air gives none.
 * grunts() searches a box from x 15000 to 16000 spanning the whole z range, so it finds the tests'
 * Grunts wherever along z they spawn.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.entities.GruntEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Grunt spawn egg puts a Grunt (an adult zombie that never burns) where the player clicks. */
class GruntSpawnEggTest extends RegionFTestBase {

    @Test
    void eggOnTheGroundSpawnsAnAdultGruntAndIsUsedUp() {
        ServerPlayer player = resetPlayer(430);
        BlockPos ground = new BlockPos(X, 79, 433);
        level().setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        ItemStack eggs = new ItemStack(ModItems.GRUNT_SPAWN_EGG, 2);

        // Clicking the top face spawns the Grunt on the block above and spends one egg of two.
        assertEquals(InteractionResult.CONSUME, eggs.getItem().useOn(click(player, eggs, ground, Direction.UP)));
        List<GruntEntity> grunts = grunts();
        assertEquals(1, grunts.size());
        assertEquals(ground.above(), grunts.get(0).blockPosition());
        assertEquals(1, eggs.getCount());
        // Asking for a baby has no effect: the Grunt stays adult.
        grunts.get(0).setBaby(true);
        assertFalse(grunts.get(0).isBaby());
    }

    @Test
    void creativePlayerKeepsTheEgg() {
        ServerPlayer player = resetPlayer(440);
        // In creative mode the egg still spawns a Grunt, but the stack keeps its count.
        player.setGameMode(GameType.CREATIVE);
        BlockPos ground = new BlockPos(X, 79, 443);
        level().setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        ItemStack egg = new ItemStack(ModItems.GRUNT_SPAWN_EGG);
        egg.getItem().useOn(click(player, egg, ground, Direction.UP));
        assertEquals(1, grunts().size());
        assertEquals(1, egg.getCount());
    }

    @Test
    void eggPointedAtASpawnerSpawnsOnItAndAtNothingSpawnsNothing() {
        ServerPlayer player = resetPlayer(450);
        ItemStack egg = new ItemStack(ModItems.GRUNT_SPAWN_EGG, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, egg);
        player.setXRot(90); // looking straight down

        // With nothing in the downward look, use passes and spawns nothing.
        assertEquals(InteractionResult.PASS, egg.getItem().use(level(), player, InteractionHand.MAIN_HAND).getResult());
        assertTrue(grunts().isEmpty());

        BlockPos spawner = new BlockPos(X, 78, 450);
        level().setBlockAndUpdate(spawner, Blocks.SPAWNER.defaultBlockState());
        // With a spawner in the downward look, the Grunt spawns on the block above it and one egg
        // is spent.
        assertEquals(InteractionResult.CONSUME, egg.getItem().use(level(), player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(spawner.above(), grunts().get(0).blockPosition());
        assertEquals(1, egg.getCount());
    }

    private static List<GruntEntity> grunts() {
        // The box spans x 15000 to 16000, y -64 to 400 and z from -3e7 to 3e7.
        return level().getEntitiesOfClass(GruntEntity.class, new AABB(15000, -64, -3e7, 16000, 400, 3e7));
    }
}
