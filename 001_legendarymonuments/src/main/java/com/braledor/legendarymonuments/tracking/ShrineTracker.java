/*
 * Counts, for each world and player, how many stakes of each of four shrine types have been found.
 * The counts live in a nested world-to-player-to-type map that is written as pretty-printed JSON
 * into the world save's mod data directory. initializeStorage resets the map and loads the file;
 * recordStakeFound and setProgress key their changes by getWorldId and then write the whole map
 * through savePlayerData and saveAllPlayerData. Reads go through getPlayerProgress, which creates
 * empty entries on demand. clearRuntimeData drops all state so the next save can initialize
 * storage again.
 */
package com.braledor.legendarymonuments.tracking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.util.ModDataStorage;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShrineTracker {

    /**
     * Reads the gameplay config on every call, so a config reload takes effect on the next lookup;
     * the switch names all four ShrineType constants, so it needs no default branch.
     */
    public static int required(ShrineType type) {
        var c = GameplayConfig.get().collections;
        return switch (type) {
            case FIRESCOURGE -> c.firescourgeStakesRequired;
            case GRASSWITHER -> c.grasswitherStakesRequired;
            case ICEREND -> c.icerendStakesRequired;
            case GROUNDBLIGHT -> c.groundblightStakesRequired;
        };
    }
    public static final int PROGRESS_MAX = 8;

    // Map structure: worldKey -> playerUUID -> shrineType -> progress
    private static final Map<String, Map<UUID, Map<ShrineType, Integer>>> worldPlayerProgress = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    /**
     * The full generic shape lets Gson rebuild the UUID and ShrineType keys on load instead of
     * leaving them as plain strings.
     */
    private static final Type PROGRESS_TYPE = new TypeToken<Map<String, Map<UUID, Map<ShrineType, Integer>>>>(){}.getType();

    /**
     * While null, saves log and return: storage is not yet set up, the directory could not be
     * resolved, or the existing file failed to parse.
     */
    private static File progressDataFile;
    /**
     * initializeStorage sets this before anything can fail, so ensureStorageInitialized makes at
     * most one lazy attempt until clearRuntimeData resets it.
     */
    private static boolean storageInitAttempted;

    /**
     * Each constant has its own stakes-required setting, read in required().
     */
    public enum ShrineType {
        FIRESCOURGE("Firescourge"),
        GRASSWITHER("Grasswither"),
        ICEREND("Icerend"),
        GROUNDBLIGHT("Groundblight");

        private final String displayName;

        ShrineType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Gets a reliable world identifier that persists across server restarts.
     */
    private static String getWorldId(ServerLevel world) {
        // Every null-world call shares the single key "unknown", so all such progress lands in one
        // bucket.
        if (world == null) {
            LegendaryMonuments.LOGGER.error("World is null in getWorldId()");
            return "unknown";
        }

        try {
            // Use the actual world save name/directory
            MinecraftServer server = world.getServer();
            String levelName = server.getWorldData().getLevelName();

            // Both fallback IDs append the current time in milliseconds, so two fallback calls
            // rarely produce the same key.
            if (levelName == null || levelName.isEmpty()) {
                LegendaryMonuments.LOGGER.error("Level name is null/empty, using fallback");
                return "unknown_world_" + System.currentTimeMillis();
            }

            // Create a unique identifier combining level name and the world seed
            long worldSeed = world.getSeed();

            // Create a more stable ID using world characteristics that an operator cannot move
            String worldSpecificData = String.valueOf(worldSeed);
            // Example: level "world" and seed 12345 give "world_" plus the absolute hash of
            // "12345". Math.abs of Integer.MIN_VALUE stays negative, so the suffix can carry a
            // minus sign.
            int worldDataHash = worldSpecificData.hashCode();

            // Combine level name with world-specific hash for uniqueness
            String uniqueWorldId = String.format("%s_%d", levelName, Math.abs(worldDataHash));

            return uniqueWorldId;

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Exception while generating world ID, using fallback", e);
            return "error_world_" + System.currentTimeMillis();
        }
    }

    /**
     * Only acts while no file is set and no initialization has been attempted. initializeStorage
     * clears the in-memory map before loading, so a lazy init replaces whatever was held with the
     * file contents.
     */
    private static void ensureStorageInitialized(MinecraftServer server) {
        if (progressDataFile == null && !storageInitAttempted) {
            LegendaryMonuments.LOGGER.warn("progressDataFile is null, attempting lazy initialization...");
            if (server != null) {
                initializeStorage(server);
            } else {
                LegendaryMonuments.LOGGER.error("Cannot initialize storage: server is null");
            }
        }
    }

    /**
     * Initialize storage when the server starts
     */
    public static void initializeStorage(MinecraftServer server) {
        try {
            LegendaryMonuments.LOGGER.info("=== STARTING SHRINE TRACKER INITIALIZATION ===");

            // Always reset
            storageInitAttempted = true;
            // Marking the attempt first means a failure further down still blocks later lazy
            // retries, and clearing the map and file means nothing from a previous save carries
            // over.
            worldPlayerProgress.clear();
            progressDataFile = null;

            File modDataDir = ModDataStorage.getWorldDataDirectory(server);
            // Returning here leaves progressDataFile null, so progress is held only in memory and
            // every save logs and returns.
            if (modDataDir == null) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Could not resolve writable world-save storage for shrine tracking");
                return;
            }

            progressDataFile = new File(modDataDir, "shrine_progress.json");

            // A missing file starts empty. A file that fails to parse is logged and left as is,
            // and saves are skipped so it is not overwritten.
            if (progressDataFile.exists()) {
                try (Reader reader = new FileReader(progressDataFile)) {
                    Map<String, Map<UUID, Map<ShrineType, Integer>>> loaded =
                            GSON.fromJson(reader, PROGRESS_TYPE);
                    // Gson gives null for an empty file, and the map then stays empty as cleared
                    // above.
                    if (loaded != null) {
                        worldPlayerProgress.clear();
                        worldPlayerProgress.putAll(loaded);
                        LegendaryMonuments.LOGGER.info("Loaded shrine progress data for {} worlds", loaded.size());
                    }
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Failed to load shrine progress data", e);
                    progressDataFile = null;
                }
            } else {
                LegendaryMonuments.LOGGER.info("No existing shrine progress file found, starting fresh");
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to initialize shrine tracker storage", e);
        }
    }

    /**
     * Save all player data
     */
    public static synchronized void saveAllPlayerData() {
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: progressDataFile is null");
            return;
        }


        // FileWriter truncates the file before Gson writes, and each save writes every world and
        // player; synchronized keeps two saves from interleaving on the file.
        try (Writer writer = new FileWriter(progressDataFile)) {
            GSON.toJson(worldPlayerProgress, writer);
            writer.flush();
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save player shrine data", e);
        }
    }

    public static void savePlayerData(ServerPlayer player) {
        if (player == null) return;

        // Ensure storage is initialized
        ensureStorageInitialized(player.getServer());

        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: file not initialized");
            return;
        }

        // The cast relies on the player being server-side, whose level is a ServerLevel.
        String worldId = getWorldId((ServerLevel)player.level());
        UUID playerUUID = player.getUUID();

        Map<UUID, Map<ShrineType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
        // Saves only when this player already has an entry in the current world, yet the save
        // still writes the data of every world.
        if (worldProgress != null && worldProgress.containsKey(playerUUID)) {
            saveAllPlayerData();
        }
    }

    /**
     * Clear only runtime data. Persistent shrine progress is owned by the active save.
     */
    public static void clearRuntimeData() {
        // The file on disk is left untouched, and with storageInitAttempted reset, the next
        // savePlayerData can run a lazy initializeStorage.
        worldPlayerProgress.clear();
        progressDataFile = null;
        storageInitAttempted = false;
    }

    /**
     * For a ServerLevel the returned map is the live stored one, so writes to it change tracked
     * progress without saving; for any other level, or on an error, a fresh detached HashMap is
     * returned.
     */
    public static Map<ShrineType, Integer> getPlayerProgress(UUID playerUUID, Level world) {
        try {
            if (world instanceof ServerLevel serverLevel) {
                String worldId = getWorldId(serverLevel);

                worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
                var worldProgress = worldPlayerProgress.get(worldId);
                worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());
                return worldProgress.get(playerUUID);
            }
            return new HashMap<>();
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error retrieving player progress", e);
            return new HashMap<>();
        }
    }

    /**
     * Adds one to the player's count for the type in the current world and returns the new count,
     * e.g. a stored 2 becomes 3 and 3 is returned; 0 means nothing was recorded (null player,
     * client side or an error).
     */
    public static int recordStakeFound(Player player, ShrineType type) {
        try {
            if (player == null) return 0;

            if (player.level().isClientSide()) return 0;

            String worldId = getWorldId((ServerLevel) player.level());
            UUID playerUUID = player.getUUID();

            worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
            var worldProgress = worldPlayerProgress.get(worldId);

            worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());
            var progress = worldProgress.get(playerUUID);

            int currentProgress = progress.getOrDefault(type, 0);
            int newProgress = currentProgress + 1;
            progress.put(type, newProgress);

            // The sum spans all four types in this world only, so the advancement fires on the
            // first stake of any type: a first FIRESCOURGE sums to 1 and triggers, and a later
            // ICEREND sums to 2 and does not.
            int totalStakes = progress.values().stream().mapToInt(Integer::intValue).sum();
            if (player instanceof ServerPlayer sp && totalStakes == 1) {
                ModTriggers.OMINOUS_STAKE_FOUND.trigger(sp);
            }

            // Auto-save after updating progress
            if (player instanceof ServerPlayer serverPlayer) {
                // Save errors are caught here so that the count already updated in memory is still
                // returned.
                try {
                    savePlayerData(serverPlayer);
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Failed to save player data after stake update", e);
                }
            }

            return newProgress;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error recording stake", e);
            return 0;
        }
    }

    /**
     * Returns 0 for a null player, a type not yet found or a non-server level; on a server it also
     * creates an empty entry for the player.
     */
    public static int getProgress(Player player, ShrineType type) {
        if (player == null) return 0;
        var progress = getPlayerProgress(player.getUUID(), player.level());
        return progress.getOrDefault(type, 0);
    }

    /**
     * Stores the value as given, overwriting the current count, then saves through savePlayerData;
     * client-side calls do nothing.
     */
    public static void setProgress(Player player, ShrineType type, int value) {
        if (player == null || player.level().isClientSide()) return;

        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();

        worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
        var worldProgress = worldPlayerProgress.get(worldId);
        worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());
        worldProgress.get(playerUUID).put(type, value);

        // Save the data
        if (player instanceof ServerPlayer sp) {
            savePlayerData(sp);
        }
    }
}
