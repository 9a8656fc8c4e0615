/*
 * Hooks the mod's server-side state into Fabric events. When the server starts, storage for app
 * data, footprints and shrines is set up. On join, each player's data is loaded and sent to their
 * client. On disconnect, it is saved and per-player runtime entries are dropped. On stop,
 * everything is saved and cleared, and four managers advance at the end of every server tick.
 * initServerEvents should run once, since each call registers every handler again. Each handler
 * catches and logs its own exceptions instead of letting them leave the event.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.SanctuaryBlock;
import com.braledor.legendarymonuments.blocks.TeleportPlatformManager;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.items.AzureFluteTeleporter;
import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.braledor.legendarymonuments.server.LegendaryTrackingServerHandler;
import com.braledor.legendarymonuments.server.LucidDreamSleepManager;
import com.braledor.legendarymonuments.server.QuestServerHandler;
import com.braledor.legendarymonuments.tracking.FootprintTracker;
import com.braledor.legendarymonuments.tracking.ShrineTracker;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumManager;

import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ModClientNetworkingFabric {
    private ModClientNetworkingFabric() {}

    public static void initServerEvents() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // All three calls share one try, so if PlayerAppData fails, footprint and shrine
            // storage are left uninitialized too.
            try {
                PlayerAppData.initializeStorage(server);
                FootprintTracker.initializeStorage(server);
                ShrineTracker.initializeStorage(server);
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Failed to init server runtime state", e);
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            try {
                class_3222 player = handler.method_32311();
                // Loading comes first so that the upgradeable set and the quest sync sent to the
                // client come from this player's stored data.
                if (player != null) {
                    PlayerAppData.loadPlayerData(player);
                    Set<String> upgradeables = PlayerAppData.getUpgradeablesFor(player.method_5667());
                    AppDataSyncPayload.sendTo(player, upgradeables);
                    QuestServerHandler.handleRequestSync(player);
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error loading player data on join", e);
            }
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            try {
                class_3222 player = handler.method_32311();
                if (player != null) {
                    PlayerAppData.savePlayerData(player);
                    LegendaryTrackingServerHandler.clearPlayer(player.method_5667());
                    LucidDreamSleepManager.clearPlayer(player.method_5667());
                    TeleportPlatformManager.clearPlayer(player.method_5667());
                    // The per-level KeyItemsDataManager is reached only when method_8608 on the
                    // player's level returns false, and the cast to class_3218 happens only inside
                    // that check.
                    if (!player.method_37908().method_8608()) {
                        KeyItemsDataManager.getOrCreate((class_3218) player.method_37908()).method_80();
                    }
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error saving player data on disconnect", e);
            }
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            try {
                PlayerAppData.saveAllPlayerData();
                FootprintTracker.saveAllPlayerData();
                ShrineTracker.saveAllPlayerData();
                // Calls method_80 on the KeyItemsDataManager of every level from
                // server.method_3738(), not just levels that hold connected players.
                for (class_3218 level : server.method_3738()) {
                    KeyItemsDataManager.getOrCreate(level).method_80();
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error saving data on server stop", e);
            } finally {
                LegendaryTrackingServerHandler.clearAll();
                SanctuaryBlock.clearRuntimeCaches();
                LucidDreamSleepManager.clearAll();
                TeleportPlatformManager.clearAll();
                PlayerAppData.clearRuntimeData();
                FootprintTracker.clearRuntimeData();
                ShrineTracker.clearRuntimeData();
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // One try covers all four tick calls, so an exception in one skips the rest for that
            // tick only, and they run again next tick.
            try {
                AzureFluteTeleporter.tickServer(server);
                ReawakeningSanctumManager.tickServer(server);
                LucidDreamSleepManager.tickServer(server);
                TeleportPlatformManager.tickServer(server);
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error ticking encounter dimensions", e);
            }
        });
    }
}
