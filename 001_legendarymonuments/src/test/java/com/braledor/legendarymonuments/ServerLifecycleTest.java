/*
 * Checks that the mod's player stores outlive a server stop and start, that a login pushes server
 * state to the client caches, and that a server tick ends an expired sanctum. The first test
 * writes app upgrades, footprint progress and key items. It then posts the stopping event, stops
 * the server and posts the started event. It reads everything back, including from a second server
 * object, and finally restores the earlier values. The second test places the player in a sanctum
 * instance that expires at the current game time and runs one tick.
 */
package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.data.QuestClientCache;
import com.braledor.legendarymonuments.data.ReawakeningSanctumData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.server.QuestServerHandler;
import com.braledor.legendarymonuments.tracking.FootprintTracker;
import com.braledor.legendarymonuments.tracking.FootprintTracker.FootprintType;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumWorld;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.Test;

/** The stores load on server start and save on stop, a login syncs app data, config and quests, and ticks run the managers. */
class ServerLifecycleTest extends GameTestBase {
    @Test
    void storesSurviveStopAndStartAndLoginSyncsTheClient() {
        ServerPlayer player = game.player;
        UUID id = player.getUUID();
        GameplayConfig.get().arcPhone.pcUpgrade = true;
        // The earlier upgrades are captured first so the finally block can write them back.
        Set<String> appsBefore = PlayerAppData.getUpgradeablesFor(id);
        PlayerAppData apps = new PlayerAppData();
        apps.replaceUnlockedFromServer(player, Set.of("PC"));
        apps.writeToStorage(player);
        // The earlier footprint count is kept so it can be restored once the test ends.
        int footprintsBefore = FootprintTracker.getProgress(player, FootprintType.TERRAKION);
        // The value goes straight into the in-memory progress map, so the later check passes only
        // if the stop handlers save unsaved progress.
        FootprintTracker.getPlayerProgress(id, player.level()).put(FootprintType.TERRAKION, 3); // counted, not yet written
        SimpleContainer keyItems = new SimpleContainer(63);
        keyItems.setItem(0, new ItemStack(ModItems.VORTEX_STONE));
        KeyItemsDataManager.getOrCreate(game.server.overworld()).savePlayerKeyItems(player, keyItems);
        try {
            // The stopping event is posted before the server stops, which lets the handlers save
            // while the levels still exist.
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(game.server));
            game.server.stopServer();
            // An empty set here shows the in-memory upgrades were dropped on stop. The check that
            // follows therefore proves they were reloaded from storage.
            assertTrue(PlayerAppData.getUpgradeablesFor(id).isEmpty());
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(game.server));
            assertEquals(Set.of("PC"), PlayerAppData.getUpgradeablesFor(id));
            assertEquals(3, FootprintTracker.getProgress(player, FootprintType.TERRAKION));
            // A separate server object sees only what was written to storage, never the first
            // server's memory.
            MinecraftServer next = new MinecraftServer(Path.of("").toAbsolutePath(), "world", 0L); // the next run, as the launcher builds it
            next.addLevel(new ServerLevel(next, Level.OVERWORLD, game.server.overworld().dimensionType(), null));
            assertTrue(KeyItemsDataManager.hasKeyItem(id, ModItems.VORTEX_STONE, next.overworld()));

            // The client caches are emptied first, so each assertion after the login event proves
            // the login refilled them.
            ClientPlayerDataCache.getAppData().replaceUnlockedFromServer(game.client.player, Set.of());
            QuestClientCache.clear();
            GameplayConfig.Data configBefore = GameplayConfig.get();
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            assertTrue(ClientPlayerDataCache.getAppData().isAppUnlocked("PC"));
            // A different config object shows the login replaced the client's config and didn't
            // just keep the old one.
            assertNotSame(configBefore, GameplayConfig.get());
            assertTrue(GameplayConfig.get().arcPhone.pcUpgrade);
            assertFalse(QuestClientCache.snapshot().isEmpty());
            // The client quest cache must equal exactly what the server builds for this player.
            assertEquals(QuestServerHandler.buildStates(player), QuestClientCache.snapshot());
        } finally {
            FootprintTracker.setProgress(player, FootprintType.TERRAKION, footprintsBefore);
            KeyItemsDataManager.getOrCreate(game.server.overworld()).savePlayerKeyItems(player, new SimpleContainer(63));
            apps.replaceUnlockedFromServer(player, appsBefore);
            apps.writeToStorage(player);
        }
    }

    @Test
    void serverTickSendsTheOwnerOfAnExpiredSanctumHome() {
        ServerPlayer player = game.player;
        // The respawn block is set, so the expected destination is its centre: 17200 + 0.5, 90, 0
        // + 0.5.
        player.setRespawnPosition(Level.OVERWORLD, new BlockPos(17200, 90, 0), 0f, true, false);
        player.teleportTo(game.server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY), 4.5, 97, 4.5, 0f, 0f);
        ReawakeningSanctumData data = ReawakeningSanctumData.get(game.server.overworld());
        ReawakeningSanctumData.SanctumInstance instance = new ReawakeningSanctumData.SanctumInstance();
        instance.ownerId = player.getUUID();
        instance.structureOrigin = new BlockPos(0, 96, 0);
        instance.templateSize = new BlockPos(8, 8, 8);
        instance.playerSpawnPos = new BlockPos(4, 97, 4);
        // Expiry equal to the current game time means the very next tick finds the instance
        // expired.
        instance.expireAtGameTime = game.server.overworld().getGameTime();
        data.putInstance(instance);
        try {
            game.tick(1);
            assertSame(game.server.overworld(), player.level());
            assertEquals(new Vec3(17200.5, 90, 0.5), player.position());
            assertNull(data.getInstance(player.getUUID()));
        } finally {
            // The cleanup runs even when the tick already removed the instance or an assertion
            // failed. It clears the respawn point and brings the player back to the overworld.
            data.removeInstance(player.getUUID());
            player.setRespawnPosition(Level.OVERWORLD, null, 0f, true, false);
            player.teleportTo(game.server.overworld(), 17200.5, 90, 0.5, 0f, 0f);
        }
    }
}
