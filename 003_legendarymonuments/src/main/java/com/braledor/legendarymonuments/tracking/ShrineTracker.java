/*
 * Counts found stakes per world, per player and per shrine type in a static nested map, and saves
 * the whole map as one pretty-printed JSON file in a legendarymonuments folder under the server
 * run directory. initializeStorage must run with the server first: it clears memory, finds a
 * writable folder and reloads the file, and until it succeeds saveAllPlayerData writes nothing.
 * recordStakeFound and setProgress change counts and then go through savePlayerData to
 * saveAllPlayerData. A class_3222 player's first stake in a world also fires
 * ModTriggers.OMINOUS_STAKE_FOUND. World keys always come from getWorldId.
 */
package com.braledor.legendarymonuments.tracking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;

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

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ShrineTracker {

    /**
     * Gson writes these constants as map keys by constant name, such as FIRESCOURGE, so display
     * names never reach the file and renaming a constant stops its saved counts from loading under
     * the new name.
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

    public static final int PROGRESS_MAX = 8;
    // Structure: worldId -> playerUUID -> shrine type -> progress
    private static final Map<String, Map<UUID, Map<ShrineType, Integer>>> worldPlayerProgress = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the nested generic arguments past erasure, so Gson rebuilds UUID and
     * ShrineType keys instead of plain strings.
     */
    private static final Type PROGRESS_TYPE = new TypeToken<Map<String, Map<UUID, Map<ShrineType, Integer>>>>(){}.getType();
    /**
     * Null until initializeStorage finds a writable folder, and set back to null by
     * clearRuntimeData; while null, saveAllPlayerData writes nothing.
     */
    private static File progressDataFile; // Don't initialize immediately

    /**
     * Builds the key that keeps progress apart per world: level name plus a hash of the seed. For
     * example, level "world" with a hash of -123 gives "world_123". A null world gives
     * "unknown", so all such calls share one bucket.
     */
    private static String getWorldId(class_3218 world) {
        if (world == null) {
            LegendaryMonuments.LOGGER.error("World is null in getWorldId()");
            return "unknown";
        }

        try {
            MinecraftServer server = world.method_8503();
            String levelName = server.method_27728().method_150();

            if (levelName == null || levelName.isEmpty()) {
                LegendaryMonuments.LOGGER.error("Level name is null/empty, using fallback");
                return "unknown_world_" + System.currentTimeMillis();
            }

            long worldSeed = world.method_8412();

            // Because the hash covers the seed, the same level name with another seed gets its own
            // entry; moving the world spawn keeps the key.
            String worldSpecificData = String.valueOf(worldSeed);
            int worldDataHash = worldSpecificData.hashCode();

            String uniqueWorldId = String.format("%s_%d", levelName, Math.abs(worldDataHash));

            return uniqueWorldId;

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Exception while generating world ID, using fallback", e);
            return "error_world_" + System.currentTimeMillis();
        }
    }

    /**
     * Returns the server run directory only when it exists and is writable; otherwise null, after
     * an error log for an unusable folder or a warning for an exception, and initializeStorage
     * then stops.
     */
    private static File getServerDataDirectory(MinecraftServer server) {
        try {
            File serverDir = server.method_3831().toFile();
            if (serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
            LegendaryMonuments.LOGGER.error("Server directory is not writable for shrine data: {}", serverDir.getAbsolutePath());
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to get server run directory", e);
        }

        return null;
    }

    /**
     * Does nothing once a file is set, and with a null server only logs; a successful retry goes
     * through initializeStorage, so it replaces the in-memory map with the file's contents.
     */
    private static void ensureStorageInitialized(MinecraftServer server) {
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.warn("progressDataFile is null, attempting lazy initialization...");

            if (server != null) {
                initializeStorage(server);
            } else {
                LegendaryMonuments.LOGGER.error("Cannot initialize storage: server is null");
            }
        }
    }

    /**
     * Afterwards the in-memory map holds exactly what the file holds, or nothing when there is no
     * file, an empty file or a read error.
     */
    public static void initializeStorage(MinecraftServer server) {
        try {
            LegendaryMonuments.LOGGER.info("=== STARTING SHRINE TRACKER INITIALIZATION ===");

            // Clear existing data first
            worldPlayerProgress.clear();
            // Resetting the reference first means any early return below leaves saving disabled
            // rather than pointing at an old location.
            progressDataFile = null; // Reset file reference

            File serverDir = getServerDataDirectory(server);
            if (serverDir == null) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Could not find any writable directory for shrine tracking");
                return;
            }

            // Create mod subdirectory
            File modDataDir = new File(serverDir, "legendarymonuments");
            if (!modDataDir.exists()) {
                modDataDir.mkdirs();
            }

            progressDataFile = new File(modDataDir, "shrine_progress.json");

            if (progressDataFile.exists()) {
                try (Reader reader = new FileReader(progressDataFile)) {
                    Map<String, Map<UUID, Map<ShrineType, Integer>>> loaded = GSON.fromJson(reader, PROGRESS_TYPE);
                    if (loaded != null) {
                        worldPlayerProgress.clear(); // Clear again to be sure
                        worldPlayerProgress.putAll(loaded);
                        LegendaryMonuments.LOGGER.info("Loaded shrine progress data for {} worlds", loaded.size());
                    }
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Failed to load shrine progress data", e);
                }
            } else {
                LegendaryMonuments.LOGGER.info("No existing shrine progress file found, starting fresh");
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to initialize shrine tracker storage", e);
        }
    }

    /**
     * Synchronized so concurrent saves don't interleave their writes; each call rewrites the whole
     * file with every world and player, not just one.
     */
    public static synchronized void saveAllPlayerData() {
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: progressDataFile is null");
            return;
        }

        try (Writer writer = new FileWriter(progressDataFile)) {
            GSON.toJson(worldPlayerProgress, writer);
            writer.flush(); // Force write
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save player shrine data", e);
        }
    }

    /**
     * Writes nothing for a null player, when storage can't be set up, or when this player has no
     * entry under the current world's id; any write still stores all worlds and players.
     */
    public static void savePlayerData(class_3222 player) {
        if (player == null) return;

        // Ensure storage is initialized before attempting to save
        ensureStorageInitialized(player.method_5682());

        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: file not initialized");
            return;
        }

        String worldId = getWorldId((class_3218) player.method_37908());
        UUID playerUUID = player.method_5667();

        // Only save if this player has progress in this world
        Map<UUID, Map<ShrineType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
        if (worldProgress != null && worldProgress.containsKey(playerUUID)) {
            // Save all data
            saveAllPlayerData();
        }
    }

    // Force clear all runtime caches
    public static void clearRuntimeData() {
        // After this, saves are skipped until initializeStorage runs again, directly or through
        // savePlayerData's lazy retry.
        worldPlayerProgress.clear();
        progressDataFile = null;
    }

    /**
     * Returns the live inner map for this world and player, creating empty entries first, so a
     * caller's put changes tracked progress and a new player's empty entry becomes part of the
     * saved data.
     */
    public static Map<ShrineTracker.ShrineType, Integer> getPlayerProgress(UUID playerUUID, class_1937 world) {
        try {
            if (world instanceof class_3218) {
                class_3218 serverLevel = (class_3218) world;
                String worldId = getWorldId(serverLevel);

                // Ensure world exists in map
                worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());

                // Ensure player exists in world
                Map<UUID, Map<ShrineType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
                worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());

                return worldProgress.get(playerUUID);
            } else {
                // For any other world type the result is a fresh map that is not stored, so writes
                // to it are lost.
                return new HashMap<>();
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error retrieving player progress", e);
            return new HashMap<>();
        }
    }

    /**
     * Adds one to the player's count for this shrine and returns the new count; returns 0 for a
     * null player, a world whose method_8608() is true, or any exception reaching the outer catch,
     * such as a failed class_3218 cast.
     */
    public static int recordStakeFound(class_1657 player, ShrineType type) {
        try {
            if (player == null) {
                return 0;
            }

            if (player.method_37908().method_8608()) {
                return 0;
            }

            String worldId = getWorldId((class_3218) player.method_37908());
            UUID playerUUID = player.method_5667();

            // Ensure world exists in map
            worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());

            // Ensure player exists in world
            Map<UUID, Map<ShrineType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
            worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());

            // Get player's progress
            Map<ShrineType, Integer> progress = worldProgress.get(playerUUID);

            // Update progress
            int currentProgress = progress.getOrDefault(type, 0);
            // Example: a stored ICEREND count of 2 becomes 3 and 3 is returned; a missing entry
            // counts as 0 and becomes 1.
            int newProgress = currentProgress + 1;
            progress.put(type, newProgress);

            // Check if this is the first stake found (for advancement)
            int totalStakes = progress.values().stream().mapToInt(Integer::intValue).sum();
            // The sum spans all shrine types, so this runs only on the player's first stake of any
            // type in this world; a later stake of another type gives a total of 2 and skips it.
            if (player instanceof class_3222 && totalStakes == 1) {
                ModTriggers.OMINOUS_STAKE_FOUND.trigger((class_3222) player);
            }

            // Save data after updating progress
            if (player instanceof class_3222) {
                try {
                    savePlayerData((class_3222) player);
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Failed to save player data after stake update", e);
                    // Don't throw - we still want to return the progress
                }
            }

            return newProgress;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error recording stake", e);
            return 0;
        }
    }

    /**
     * Reads through getPlayerProgress, so even a lookup in a class_3218 world creates the player's
     * empty entry, which later lets savePlayerData write.
     */
    public static int getProgress(class_1657 player, ShrineType type) {
        if (player == null) return 0;

        Map<ShrineType, Integer> progress = getPlayerProgress(player.method_5667(), player.method_37908());
        return progress.getOrDefault(type, 0);
    }

    /**
     * Stores value as given, without range check, then saves; a null player or a world whose
     * method_8608() is true changes nothing. Unlike recordStakeFound there is no catch, so a
     * failed cast reaches the caller.
     */
    public static void setProgress(class_1657 player, ShrineType type, int value) {
        if (player == null || player.method_37908().method_8608()) return;

        String worldId = getWorldId((class_3218) player.method_37908());
        UUID playerUUID = player.method_5667();

        // Ensure world exists in map
        worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());

        // Ensure player exists in world
        Map<UUID, Map<ShrineType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
        worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());

        // Set progress
        worldProgress.get(playerUUID).put(type, value);

        // Save data (only for server players)
        if (player instanceof class_3222) {
            savePlayerData((class_3222) player);
        }
    }
}
