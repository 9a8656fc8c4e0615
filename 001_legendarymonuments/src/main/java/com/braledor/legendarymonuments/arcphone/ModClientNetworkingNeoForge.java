/*
 * Wires Arc Phone networking and lifecycle hooks for NeoForge. init plugs the packet distributor
 * into the CLIENT_SENDER hook of each listed client-to-server payload. It also registers the two
 * menu screens on the mod bus and reacts to the client's own connect and disconnect on the game
 * bus. initServerEvents separately registers game-bus listeners for server start, player login and
 * logout, server stop and every server tick, covering storage setup, per-player data loading and
 * saving, shutdown saving and the encounter tickers. Each server listener catches and logs its
 * exceptions, so none propagates out of the event handler.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.SanctuaryBlock;
import com.braledor.legendarymonuments.blocks.TeleportPlatformManager;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.data.QuestClientCache;
import com.braledor.legendarymonuments.items.AzureFluteTeleporter;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.menu.KeyItemsMenu;
import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.braledor.legendarymonuments.network.EnderChestOpenPayload;
import com.braledor.legendarymonuments.network.HealPayload;
import com.braledor.legendarymonuments.network.KeyItemsOpenPayload;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;
import com.braledor.legendarymonuments.network.PCOpenPayload;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.network.UnlockAppPayload;
import com.braledor.legendarymonuments.screens.ArcPhoneScreen;
import com.braledor.legendarymonuments.screens.KeyItemsScreen;
import com.braledor.legendarymonuments.server.LegendaryTrackingServerHandler;
import com.braledor.legendarymonuments.server.LucidDreamSleepManager;
import com.braledor.legendarymonuments.server.QuestServerHandler;
import com.braledor.legendarymonuments.tracking.FootprintTracker;
import com.braledor.legendarymonuments.tracking.ShrineTracker;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumManager;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * NeoForge client networking setup for Arc Phone.
 * Sets the client senders on payload types,
 * registers menu screens, and wires connection handlers.
 */
public final class ModClientNetworkingNeoForge {

    private ModClientNetworkingNeoForge() {}

    /**
     * The payload classes send through their CLIENT_SENDER field, so these assignments decide how
     * each listed request reaches the server. They must be done before the client sends any of
     * these payloads.
     */
    public static void init(IEventBus modBus) {
        // Route all client-to-server payloads through the NeoForge packet distributor
        HealPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        PCOpenPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        KeyItemsOpenPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        UnlockAppPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        EnderChestOpenPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        LegendaryTrackingPayloads.LocateRequestPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        LegendaryTrackingPayloads.KeyItemCheckRequestPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        QuestPayloads.RequestSyncPayload.CLIENT_SENDER = PacketDistributor::sendToServer;
        QuestPayloads.ClaimRewardPayload.CLIENT_SENDER = PacketDistributor::sendToServer;

        // Menu screen registration is a mod-bus event, while client connection events go to
        // NeoForge.EVENT_BUS, which is why the listeners are split across the two buses.
        modBus.addListener(ModClientNetworkingNeoForge::onRegisterMenuScreens);

        NeoForge.EVENT_BUS.addListener(ModClientNetworkingNeoForge::onPlayerJoin);
        NeoForge.EVENT_BUS.addListener(ModClientNetworkingNeoForge::onPlayerLogout);
    }

    private static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each factory casts the generic menu to its concrete class. The cast holds as long as the
        // MenuType held by ModMenuTypesNeoForge is built for that same menu class.
        event.register(ModMenuTypesNeoForge.ARC_PHONE.get(), (menu, inventory, title) -> new ArcPhoneScreen((ArcPhoneMenu) menu, inventory, title));
        event.register(ModMenuTypesNeoForge.KEY_ITEMS.get(), (menu, inventory, title) -> new KeyItemsScreen((KeyItemsMenu) menu, inventory, title));
    }

    private static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The client's own login event. Server-side login work is registered in initServerEvents.
        ClientPlayerDataCache.onJoin();
    }

    /**
     * Counterpart of onJoin, run when the client's connection ends. Both client caches are reset
     * here before any later login.
     */
    private static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientPlayerDataCache.onDisconnect();
        QuestClientCache.clear();
    }

    /**
     * These listeners react to server lifecycle, login and tick events, which also fire for the
     * integrated server that runs a single-player world.
     */
    public static void initServerEvents() {
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> {
            // All three storages share one try. If PlayerAppData fails to initialise, the
            // footprint and shrine storages are not set up either, the error is only logged, and
            // the server keeps starting.
            try {
                PlayerAppData.initializeStorage(event.getServer());
                FootprintTracker.initializeStorage(event.getServer());
                ShrineTracker.initializeStorage(event.getServer());
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Failed to init server runtime state", e);
            }
        });

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer sp) {
                try {
                    // Order matters: loadPlayerData fills the player's records before
                    // getUpgradeablesFor reads them. The resulting set is then pushed to that
                    // client before the quest state is synced.
                    PlayerAppData.loadPlayerData(sp);
                    Set<String> upgradeables = PlayerAppData.getUpgradeablesFor(sp.getUUID());
                    AppDataSyncPayload.sendTo(sp, upgradeables);
                    QuestServerHandler.handleRequestSync(sp);
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Error loading player data on join", e);
                }
            }
        });

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer sp) {
                try {
                    // Saving comes before the per-UUID clears, so nothing is dropped before it is
                    // written. If saving throws, the clears later in this try are skipped and only
                    // the log records it.
                    PlayerAppData.savePlayerData(sp);
                    LegendaryTrackingServerHandler.clearPlayer(sp.getUUID());
                    LucidDreamSleepManager.clearPlayer(sp.getUUID());
                    TeleportPlatformManager.clearPlayer(sp.getUUID());
                    // The client-side check guards the cast to ServerLevel. setDirty flags the
                    // saved data so the level's next save writes it.
                    if (!sp.level().isClientSide()) {
                        KeyItemsDataManager.getOrCreate((ServerLevel) sp.level()).setDirty();
                    }
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Error saving player data on disconnect", e);
                }
            }
        });

        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> {
            try {
                PlayerAppData.saveAllPlayerData();
                FootprintTracker.saveAllPlayerData();
                ShrineTracker.saveAllPlayerData();
                // Each loaded dimension's key item data is flagged dirty, so the saving that
                // follows during shutdown writes it.
                for (ServerLevel level : event.getServer().getAllLevels()) {
                    KeyItemsDataManager.getOrCreate(level).setDirty();
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error saving data on server stop", e);
            } finally {
                // The finally block runs even when saving throws, so every static runtime cache is
                // emptied. A server started later in the same process, such as a reopened
                // single-player world, therefore begins without stale entries.
                LegendaryTrackingServerHandler.clearAll();
                SanctuaryBlock.clearRuntimeCaches();
                LucidDreamSleepManager.clearAll();
                TeleportPlatformManager.clearAll();
                PlayerAppData.clearRuntimeData();
                FootprintTracker.clearRuntimeData();
                ShrineTracker.clearRuntimeData();
            }
        });

        // Post fires after each server tick. The four tickers run in this order and share one try,
        // so an exception in one skips the rest for that tick, and it is logged again on every
        // tick where it recurs.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            try {
                AzureFluteTeleporter.tickServer(event.getServer());
                ReawakeningSanctumManager.tickServer(event.getServer());
                LucidDreamSleepManager.tickServer(event.getServer());
                TeleportPlatformManager.tickServer(event.getServer());
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error ticking encounter dimensions", e);
            }
        });
    }
}
