/*
 * Checks the teleports into and out of the Hall of Origin and the Reawakening Sanctum, using the
 * shared game player. Before each test the player returns to the overworld in survival with an
 * empty inventory and no messages, stone is set at HOME, and the respawn point is put twenty
 * blocks above it. After each test the respawn point is cleared and the player is moved back. The
 * two exits differ: the hall exit stands the player on the stone, while the sanctum exit uses the
 * stored respawn position as is.
 */
package com.braledor.legendarymonuments.world.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.data.ReawakeningSanctumData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Hall of Origin and Reawakening Sanctum levels, and the teleports into and out of them. */
class EncounterDimensionsTest extends GameTestBase {
    /**
     * Base of the respawn column: stone is placed here before each test, and the respawn point
     * sits 20 above it, at y 100.
     */
    private static final BlockPos HOME = new BlockPos(17100, 80, 5);
    private ServerPlayer player;

    @BeforeEach
    void reset() {
        player = game.player;
        player.teleportTo(game.server.overworld(), 17100.5, 90, 0.5, 0f, 0f);
        player.getInventory().clearContent();
        player.setGameMode(GameType.SURVIVAL);
        player.messages.clear();
        // Flag 3 updates neighbours and sends the change to clients, so the stone is in place when
        // the hall exit looks for ground.
        game.server.overworld().setBlock(HOME, Blocks.STONE.defaultBlockState(), 3);
        // Forced is true, so the point holds with no bed or anchor; the final false sends no chat
        // message, which keeps the message indexes below at 0 and 1.
        player.setRespawnPosition(Level.OVERWORLD, HOME.above(20), 0f, true, false);
    }

    @AfterEach
    void leave() {
        player.setRespawnPosition(Level.OVERWORLD, null, 0f, true, false);
        player.teleportTo(game.server.overworld(), 17100.5, 90, 0.5, 0f, 0f);
    }

    @Test
    void hallOfOriginTeleportsInAndBackToTheRespawnColumn() {
        ServerLevel hall = game.server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY);
        assertEquals(0, hall.getMinBuildHeight());
        assertEquals(256, hall.getMaxBuildHeight());

        assertTrue(HallOfOriginTeleporter.teleportToHallOfOrigin(player));
        assertSame(hall, player.level());
        // Entry goes to a fixed hall point, centred on block 13, 76, 74.
        assertEquals(new Vec3(13.5, 76, 74.5), player.position());
        // Messages are read by index in arrival order, starting from the list cleared in reset.
        assertEquals("message.legendarymonuments.enter_hall_of_origin", player.messages.get(0).getString());

        // A large fall distance is set so the test shows that the exit resets it to 0; without the
        // reset, the landing could hurt the player.
        player.fallDistance = 12f;
        assertTrue(HallOfOriginTeleporter.teleportFromHallOfOrigin(player));
        assertSame(game.server.overworld(), player.level());
        // The stored respawn y is 100, but the stone at y 80 gives a landing y of 81, with x and z
        // centred.
        assertEquals(new Vec3(17100.5, 81, 5.5), player.position()); // on top of the respawn column, not at its stored y
        assertEquals(0f, player.fallDistance);
        assertEquals("message.legendarymonuments.exit_hall_of_origin", player.messages.get(1).getString());
    }

    @Test
    void sanctumReentryUsesTheStoredSpawnAndLeavingGoesToTheRespawnPoint() {
        ServerLevel sanctum = game.server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        ReawakeningSanctumData data = ReawakeningSanctumData.get(game.server.overworld());
        // The instance is built by hand and put into the overworld's saved data under the player's
        // id, where enter is expected to find it.
        ReawakeningSanctumData.SanctumInstance instance = new ReawakeningSanctumData.SanctumInstance();
        instance.ownerId = player.getUUID();
        instance.structureOrigin = new BlockPos(0, 96, 0);
        instance.templateSize = new BlockPos(16, 16, 16);
        instance.playerSpawnPos = new BlockPos(4, 97, 6);
        data.putInstance(instance);
        try {
            assertTrue(ReawakeningSanctumManager.enter(player));
            assertSame(sanctum, player.level());
            // Entry uses the stored playerSpawnPos (4, 97, 6), centred on x and z and not moved to
            // ground.
            assertEquals(new Vec3(4.5, 97, 6.5), player.position());

            assertTrue(ReawakeningSanctumManager.teleportFromSanctum(player));
            assertSame(game.server.overworld(), player.level());
            // Unlike the hall exit, the sanctum exit keeps the stored respawn y of 100 instead of
            // standing on the stone at 80.
            assertEquals(new Vec3(17100.5, 100, 5.5), player.position());
        } finally {
            // Removing the instance stops the overworld's saved data from carrying it into later
            // tests.
            data.removeInstance(player.getUUID());
        }
    }
}
