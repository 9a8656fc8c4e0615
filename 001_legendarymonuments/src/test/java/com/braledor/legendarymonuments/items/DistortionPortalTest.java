/*
 * Uses the Distortion Portal item twice to check both directions of the trip. The way in goes to
 * the Distortion World at the player's own x and z at y 80. The way back goes to the player's
 * overworld respawn point or, without one, the world spawn. The same portal stack is reused by
 * each call, so its count after two uses shows it is not consumed. backHome clears the respawn
 * point and returns the player after each test.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Distortion Portal item takes the player to the Distortion World and back. */
class DistortionPortalTest extends RegionFTestBase {
    /**
     * JUnit makes a new instance per test method by default, so each test starts with a fresh
     * stack.
     */
    private final ItemStack portal = new ItemStack(ModItems.DISTORTION_PORTAL);

    @AfterEach
    void backHome() {
        // Clears the respawn point so one test's point cannot steer another test's way back.
        game.player.setRespawnPosition(Level.OVERWORLD, null, 0, false, false);
        resetPlayer(0);
    }

    @Test
    void portalGoesToTheDistortionWorldAndBackToTheRespawnPoint() {
        ServerPlayer player = resetPlayer(410);
        player.setRespawnPosition(Level.OVERWORLD, new BlockPos(X, 70, 415), 0, true, false);

        InteractionResultHolder<ItemStack> result = use(player);
        // The use hands back the same stack, not a copy.
        assertSame(portal, result.getObject());
        assertEquals(DistortionWorld.DISTORTION_WORLD_KEY, player.level().dimension());
        // Arrival is the block centre of the departure x and z at y 80: (X + 0.5, 80, 410.5).
        assertEquals(new Vec3(X + 0.5, 80, 410.5), player.position());

        use(player);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // The return lands at the centre of the respawn block (X, 70, 415), that is (X + 0.5, 70,
        // 415.5).
        assertEquals(new Vec3(X + 0.5, 70, 415.5), player.position());
        assertEquals(1, portal.getCount());
    }

    @Test
    void withoutAnOverworldRespawnPointTheWayBackEndsAtWorldSpawn() {
        ServerPlayer player = resetPlayer(420);
        // A respawn point in the Distortion World itself does not count for the way back.
        player.setRespawnPosition(DistortionWorld.DISTORTION_WORLD_KEY, new BlockPos(X, 70, 425), 0, true, false);
        use(player);
        use(player);
        BlockPos spawn = level().getSharedSpawnPos();
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // The world spawn is also used at its block centre.
        assertEquals(new Vec3(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5), player.position());
    }

    private InteractionResultHolder<ItemStack> use(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, portal);
        return portal.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }
}
