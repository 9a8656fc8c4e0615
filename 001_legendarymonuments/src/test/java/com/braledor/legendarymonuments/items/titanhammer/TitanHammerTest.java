/*
 * Drives the hammer's three behaviours by calling its Item methods as the game would. hurtEnemy
 * covers the splash around a hit target, use, finishUsingItem and releaseUsing cover the charged
 * quake, and getDestroySpeed and mineBlock cover area mining. The hammer stack is an instance
 * field, and JUnit by default makes a new test instance per method, so the damage-value assertions
 * count from zero in each test. Mobs are spawned in a row along x at one z, so their distance
 * decides who is hit and knockback shows as x motion.
 */
package com.braledor.legendarymonuments.items.titanhammer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.entities.GruntEntity;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.items.ModItems;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The Titan Hammer's splash on a hit, its charged quake and its 3x3x3 mining. */
class TitanHammerTest extends RegionFTestBase {
    private final ItemStack hammer = new ItemStack(ModItems.TITAN_HAMMER);

    @Test
    void hitSplashesTheMobsAroundTheTargetOncePerSecond() {
        ServerPlayer player = resetPlayer(500);
        // The near mob is one block from the target and the far mob six. Only the near one is
        // expected to take the 4 splash damage and be pushed toward positive x.
        GruntEntity target = grunt(X + 0.5, 503.5), near = grunt(X + 1.5, 503.5), far = grunt(X + 6.5, 503.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, hammer);

        assertTrue(hammer.getItem().hurtEnemy(hammer, target, player));
        assertEquals(near.getMaxHealth() - 4, near.getHealth());
        assertTrue(near.getDeltaMovement().x > 0);
        assertEquals(far.getMaxHealth(), far.getHealth());
        assertEquals(target.getMaxHealth(), target.getHealth()); // the hit itself is the host's
        // Each hit wears the hammer by one point.
        assertEquals(1, hammer.getDamageValue());

        // A second hit straight away does not splash again, since the near mob's health stays the
        // same. It still costs durability, which gives the once-per-second rule.
        hammer.getItem().hurtEnemy(hammer, target, player);
        assertEquals(near.getMaxHealth() - 4, near.getHealth());
        assertEquals(2, hammer.getDamageValue());
    }

    @Test
    void fullChargeQuakeHurtsAndThrowsBackTheMobsAroundThenCoolsDown() {
        ServerPlayer player = resetPlayer(510);
        GruntEntity mob = grunt(X + 2.5, 510.5), outside = grunt(X + 6.5, 510.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, hammer);

        // use returns CONSUME and leaves the player using the item. finishUsingItem is then called
        // as the path for a full charge.
        assertEquals(InteractionResult.CONSUME, hammer.getItem().use(level(), player, InteractionHand.MAIN_HAND).getResult());
        assertTrue(player.isUsingItem());
        hammer.getItem().finishUsingItem(hammer, level(), player);
        // The mob two blocks away takes 12 damage and gets x motion of exactly 1.5. The mob six
        // blocks away is untouched.
        assertEquals(mob.getMaxHealth() - 12, mob.getHealth());
        assertEquals(1.5, mob.getDeltaMovement().x, 1e-9);
        assertEquals(outside.getMaxHealth(), outside.getHealth());

        // Releasing after a full charge adds nothing: the mob's health is unchanged, so the quake
        // is not applied a second time.
        hammer.getItem().releaseUsing(hammer, level(), player, 0);
        assertEquals(mob.getMaxHealth() - 12, mob.getHealth());
    }

    @Test
    void shortChargeQuakeOnlyKnocksBack() {
        resetPlayer(520);
        // A second ServerPlayer that never started using the hammer shows that releaseUsing acts
        // without the in-use state. It stands at x + 0.5, so the mob two blocks east is in range.
        ServerPlayer other = new ServerPlayer(game.server, level(), new GameProfile(UUID.randomUUID(), "Other"));
        other.teleportTo(level(), X + 0.5, 80, 520.5, 0, 0);
        GruntEntity mob = grunt(X + 2.5, 520.5);

        hammer.getItem().releaseUsing(hammer, level(), other, 45); // let go after 15 of 60 ticks
        // A short charge deals no damage and gives 1.0 x motion, against 12 damage and 1.5 at full
        // charge.
        assertEquals(mob.getMaxHealth(), mob.getHealth());
        assertEquals(1.0, mob.getDeltaMovement().x, 1e-9);
    }

    @Test
    void miningBreaksThePickaxeBlocksAroundTheBrokenOne() {
        ServerPlayer player = resetPlayer(530);
        BlockPos center = new BlockPos(X, 90, 533);
        fillStoneAround(center);
        BlockPos dirt = center.offset(1, 1, 1);
        level().setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
        BlockState stone = level().getBlockState(center);
        // Stone gets the speed of 6.0 and dirt only 1.0. This marks which blocks the hammer treats
        // as its own, and it is why the dirt corner survives below.
        assertEquals(6.0F, hammer.getItem().getDestroySpeed(hammer, stone));
        assertEquals(1.0F, hammer.getItem().getDestroySpeed(hammer, Blocks.DIRT.defaultBlockState()));
        player.setItemInHand(InteractionHand.MAIN_HAND, hammer);

        level().removeBlock(center, false); // the host breaks the block, then tells the tool
        hammer.getItem().mineBlock(hammer, level(), stone, center, player);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            // Every position of the cube ends as air except the dirt corner, which the area break
            // leaves because dirt is not one of the hammer's blocks.
            assertEquals(pos.equals(dirt) ? Blocks.DIRT : Blocks.AIR, level().getBlockState(pos).getBlock(), pos.toString());
        }
        // The cube has 27 blocks. Taking away the center and the dirt leaves 25 extra breaks at
        // one durability each, on top of the 1 for the center.
        assertEquals(1 + 25, hammer.getDamageValue());
    }

    @Test
    void miningWithoutBuildRightsLeavesTheBlocksAround() {
        ServerPlayer player = resetPlayer(600);
        BlockPos center = new BlockPos(X, 90, 603);
        fillStoneAround(center);
        BlockState stone = level().getBlockState(center);
        player.setItemInHand(InteractionHand.MAIN_HAND, hammer);
        // Adventure mode removes build rights. The finally block restores survival, so the mode
        // does not outlast this test even if mineBlock throws.
        player.setGameMode(GameType.ADVENTURE);
        try {
            level().removeBlock(center, false);
            hammer.getItem().mineBlock(hammer, level(), stone, center, player);
        } finally {
            player.setGameMode(GameType.SURVIVAL);
        }
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            assertEquals(pos.equals(center) ? Blocks.AIR : Blocks.STONE, level().getBlockState(pos).getBlock(), pos.toString());
        }
        // Only the center's single point of wear is charged, since no block around it was broken.
        assertEquals(1, hammer.getDamageValue());
    }

    private static GruntEntity grunt(double x, double z) {
        // Each grunt is added at y 80 with no rotation at the given x and z.
        GruntEntity grunt = ModEntities.GRUNT.get().create(level());
        grunt.moveTo(x, 80, z, 0, 0);
        level().addFreshEntity(grunt);
        return grunt;
    }

    /** The 3x3x3 cube of stone around center, center included. */
    private static void fillStoneAround(BlockPos center) {
        // setBlockAndUpdate overwrites whatever is already there, so blocks left by earlier tests
        // do not matter.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            level().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
    }
}
