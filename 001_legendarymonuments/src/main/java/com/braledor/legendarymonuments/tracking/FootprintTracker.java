/*
 * Counts how many Terrakion, Cobalion and Virizion footprints and Cosmic Dust particles each
 * player has found, per world, and turns a completed set into a summoned Pokémon and rewards. All
 * counts live in one nested map keyed by a world id built from the level name, seed and spawn,
 * then by player UUID, then by type. The whole map is written as pretty-printed JSON to
 * footprint_progress.json in the world's data directory. initializeStorage loads that file, and
 * savePlayerData also runs it lazily when no file is set. recordFootprintFound increments a count,
 * shows it on the action bar, saves, and returns true with the count reset once the configured
 * threshold is reached. executeCompletionCommand is the reward step for a completed set: it spawns
 * the Pokémon, gives an ingredient, and fires advancement and quest triggers.
 */
package com.braledor.legendarymonuments.tracking;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.ModDataStorage;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class FootprintTracker {
    public static final int PROGRESS_MAX = 50;
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Reads the threshold from the gameplay config on every call, so a config change applies to
     * the next footprint. The switch names all four enum constants, so it needs no default.
     */
    private static int required(FootprintType type) {
        GameplayConfig.Collections c = GameplayConfig.get().collections;
        return switch (type) {
            case TERRAKION   -> c.terrakionFootprintsRequired;
            case COBALION    -> c.cobalionFootprintsRequired;
            case VIRIZION    -> c.virizionFootprintsRequired;
            case COSMIC_DUST -> c.cosmicDustRequired;
        };
    }
    
    // Enum for different footprint types
    public enum FootprintType {
        /**
         * Display names appear in the action bar and completion messages, e.g. "3/10 Cosmic Dust
         * particles collected" when 10 are required.
         */
        TERRAKION("Terrakion"),
        COBALION("Cobalion"),
        VIRIZION("Virizion"),
        COSMIC_DUST("Cosmic Dust");
        
        private final String displayName;
        
        FootprintType(String displayName) {
            this.displayName = displayName;
        }
        
        public String getDisplayName() {
            return displayName;
        }
    }
    
    // PERSISTENT STORAGE SYSTEM
    private static final Map<String, Map<UUID, Map<FootprintType, Integer>>> worldPlayerProgress = new ConcurrentHashMap<>();
    // SAVE AS JSON FILE SO IT IS NON-VOLATILE
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic key types, so Gson rebuilds UUID and enum keys from their
     * JSON string forms when loading.
     */
    private static final Type PROGRESS_TYPE = new TypeToken<Map<String, Map<UUID, Map<FootprintType, Integer>>>>() {}.getType();
    /**
     * Null means there is no usable save file: storage was never initialized, the world directory
     * could not be resolved, a corrupt file could not be moved aside, or runtime data was cleared.
     * Every save path checks it first.
     */
    private static File progressDataFile;
    
    /**
     * Get a unique identifier for the world based on level name, seed and spawn position
     * With error handling for null worlds
     */
    private static String getWorldId(ServerLevel world) {
        // A null level yields the shared id "unknown", so progress recorded through such calls
        // pools under one key.
        if (world == null) {
            LegendaryMonuments.LOGGER.error("World is null in getWorldId()");
            return "unknown";
        }
        
        try {
            MinecraftServer server = world.getServer();
            String levelName = server.getWorldData().getLevelName();
            
            // Fallback if levelName is null
            if (levelName == null || levelName.isEmpty()) {
                return "unknown_world_" + System.currentTimeMillis();
            }
            
            // Combine world seed and spawn position for unique identifier
            long worldSeed = world.getSeed();
            int spawnX = world.getSharedSpawnPos().getX();
            int spawnZ = world.getSharedSpawnPos().getZ();
            
            // Example: seed 12345 with spawn at x 100, z -20 gives "12345_100_-20". The absolute
            // value of its hash is appended to the level name as "<levelName>_<digits>", so saves
            // that share a name but differ in seed or spawn get separate entries.
            String worldSpecificData = worldSeed + "_" + spawnX + "_" + spawnZ;
            String uniqueWorldId = String.format("%s_%d", levelName, Math.abs(worldSpecificData.hashCode()));
            
            return uniqueWorldId;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Exception while generating world ID, using fallback", e);
            return "error_world_" + System.currentTimeMillis();
        }
    }
    
    /**
     * Ensure storage is initialized before any operation
     */
    private static void ensureStorageInitialized(MinecraftServer server) {
        // Initializes only when no file is set, so a world that is already loaded is not reloaded.
        // A reload would empty the map and discard counts that have not been saved.
        if (progressDataFile == null) {
            if (server != null) {
                initializeStorage(server);
            } else {
                LegendaryMonuments.LOGGER.error("Cannot initialize storage: server is null");
            }
        }
    }
    
    /**
     * Initialize storage and load existing progress from the world's JSON file
     */
    public static void initializeStorage(MinecraftServer server) {
        // Resets state, resolves the per-world directory, then reads the file if one is present.
        // The outer catch only logs and leaves whatever state had been reached.
        try {
            // ALWAYS clear runtime data first to ensure clean state
            // This prevents data from one world leaking into another
            worldPlayerProgress.clear();
            // Clearing first means a failed directory lookup leaves an empty map and no file, so
            // nothing from a previous world is written into this one.
            progressDataFile = null;

            File worldDir = ModDataStorage.getWorldDataDirectory(server);
            if (worldDir == null) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Could not resolve writable world-save storage for footprint tracking");
                return;
            }

            progressDataFile = new File(worldDir, "footprint_progress.json");

            // Load existing data if file exists
            if (progressDataFile.exists()) {
                // If the file fails to parse, the map stays empty and the unreadable file is set
                // aside under a new name, so the next save does not overwrite it.
                try (Reader reader = new FileReader(progressDataFile)) {
                    // Gson returns null for an empty file, and the null check below treats that as
                    // no saved data, leaving the map empty.
                    Map<String, Map<UUID, Map<FootprintType, Integer>>> loaded =
                            GSON.fromJson(reader, PROGRESS_TYPE);

                    if (loaded != null) {
                        // Load into runtime data
                        worldPlayerProgress.clear();
                        // putAll copies the loaded world entries into the existing final map
                        // instead of replacing it, so code holding the map keeps seeing current
                        // data.
                        worldPlayerProgress.putAll(loaded);

                        LegendaryMonuments.LOGGER.info(
                                "Loaded footprint progress data for {} worlds",
                                loaded.size()
                        );
                    }
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error(
                            "Failed to load footprint progress data",
                            e
                    );
                    // The timestamp suffix keeps each set-aside copy distinct. Renaming frees the
                    // original name, so the next save starts a new file.
                    File backup = new File(worldDir, "footprint_progress.json.corrupt-" + System.currentTimeMillis());
                    if (progressDataFile.renameTo(backup)) {
                        LegendaryMonuments.LOGGER.warn("Kept unreadable footprint progress data as {}", backup.getName());
                    } else {
                        LegendaryMonuments.LOGGER.error("Could not set aside unreadable footprint progress data; saving is disabled");
                        // With the unreadable file still in place, dropping the file reference
                        // makes later saves return early instead of overwriting it.
                        progressDataFile = null;
                    }
                }
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error(
                    "Failed to initialize footprint tracker storage",
                    e
            );
        }
    }
    
    /**
     * Save ALL player data from ALL loaded worlds
     */
    public static synchronized void saveAllPlayerData() {
        // Synchronized so two saves never write the file at the same time. It writes every world's
        // data held in memory, not only one player's.
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save footprint data: progressDataFile is null");
            return;
        }
        
        // FileWriter truncates the existing file, and the entire map is then rewritten as JSON. An
        // IOException is only logged, so callers are not told that the save failed.
        try (Writer writer = new FileWriter(progressDataFile)) {
            GSON.toJson(worldPlayerProgress, writer);
            writer.flush(); // Ensure data is written to disk
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save footprint data", e);
        }
    }
    
    /**
     * Save player data - saves ALL data from current server if the player has progress
     */
    public static void savePlayerData(ServerPlayer player) {
        if (player == null) return;
        
        // Ensure storage is initialized
        ensureStorageInitialized(player.getServer());
        
        if (progressDataFile == null) return;
        
        // The world id comes from the level the player is currently in. The cast holds because a
        // ServerPlayer is always in a server level.
        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();
        
        Map<UUID, Map<FootprintType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
        // Saves only if this player already has an entry for this world. recordFootprintFound and
        // setProgress create that entry before calling here, so their calls always reach the
        // write.
        if (worldProgress != null && worldProgress.containsKey(playerUUID)) {
            // Save all runtime data to file
            saveAllPlayerData();
        }
    }
    
    /**
     * Clear in-memory runtime data but DON'T save (use when switching worlds)
     */
    public static void clearRuntimeData() {
        // Unlike initializeStorage, this does not reload anything. Saves return early until
        // storage is set again, and the next savePlayerData call re-initializes from the player's
        // server.
        worldPlayerProgress.clear();
        progressDataFile = null;
    }
    
    public static Map<FootprintType, Integer> getPlayerProgress(UUID playerUUID, Level world) {
        try {
            // Only a server level has stored progress. For any other level a detached empty map is
            // returned, so writes to it are lost.
            if (world instanceof ServerLevel serverWorld) {
                String worldId = getWorldId(serverWorld);
                
                // Ensure world exists in map
                worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
                
                Map<UUID, Map<FootprintType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
                // Creates the player's entry on first lookup, so even a read leaves an empty map
                // stored for this world and player, and later saves write it out.
                worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());
                
                // Returns the live stored map, so callers that modify it change the tracked counts
                // directly.
                return worldProgress.get(playerUUID);
            }
            
            // Fallback - return empty map
            return new HashMap<>();
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error retrieving player progress", e);
            return new HashMap<>();
        }
    }

    public static boolean recordFootprintFound(Player player, FootprintType type) {
        try {
            // Validate inputs
            if (player == null) {
                return false;
            }

            // Client-side calls are ignored so counting happens once, on the server. Past this
            // check the level is cast to ServerLevel.
            if (player.level().isClientSide()) {
                return false;
            }

            String worldId = getWorldId((ServerLevel) player.level());
            UUID playerUUID = player.getUUID();

            // Ensure world and player exist in the map
            worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
            Map<UUID, Map<FootprintType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
            worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());

            Map<FootprintType, Integer> progress = worldProgress.get(playerUUID);
            // A type never recorded counts from 0, so the first footprint gives 1.
            int currentProgress = progress.getOrDefault(type, 0);
            int newProgress = currentProgress + 1;
            progress.put(type, newProgress);

            // Trigger advancement for first footprint of any type
            if (player instanceof ServerPlayer serverPlayer && newProgress == 1) {
                // newProgress is 1 on a fresh start and again after the reset below, so this
                // trigger can fire at the start of every new set.
                ModTriggers.FOOTPRINT_FOUND.trigger(serverPlayer);
            }

            // Save immediately
            if (player instanceof ServerPlayer serverPlayer) {
                // Saving happens right after the increment, before the message and the threshold
                // check.
                savePlayerData(serverPlayer);
            }

            // Update action bar message based on footprint type
            if (type == FootprintType.COSMIC_DUST) {
                player.displayClientMessage(
                        Component.literal(newProgress + "/" + required(type) +
                                         " " + type.getDisplayName() + " particles collected")
                                .withStyle(ChatFormatting.LIGHT_PURPLE),
                        true
                );
            } else {
                player.displayClientMessage(
                        Component.literal(newProgress + "/" + required(type) +
                                         " " + type.getDisplayName() + " footprints found")
                                .withStyle(ChatFormatting.GOLD),
                        true // Action bar message
                );
            }

            // Example: with 10 required, the tenth footprint shows "10/10 Terrakion footprints
            // found", resets the count to 0 and returns true. A count already above the
            // requirement, for example from setProgress or a lowered config value, also completes
            // on the next footprint.
            if (newProgress >= required(type)) {
                progress.put(type, 0);
                return true;
            }

            return false;
        } catch (Exception e) {
            // Catch any unexpected errors to prevent crashing
            LegendaryMonuments.LOGGER.error("Unexpected error recording footprint", e);
            return false;
        }
    }
    

    /**
     * Executes completion commands and sends notification message when player collects all footprints of a type
     */
    public static void executeCompletionCommand(ServerPlayer player, FootprintType type) {
        // Spawns at the block containing the player. floor turns an x of -3.4 into -4, and the
        // entity is later placed at -3.5, the centre of that block on x and z.
        ServerLevel serverLevel = (ServerLevel) player.level();
        BlockPos spawnPos = new BlockPos(
                (int)Math.floor(player.getX()),
                (int)Math.floor(player.getY()),
                (int)Math.floor(player.getZ())
        );

        // One roll per completion decides whether the Pokémon is shiny. nextDouble lies in [0, 1),
        // so a chance of 0 never gives a shiny and a chance of 1 always does.
        boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
        boolean success = false;

        try {
            if (type == FootprintType.COSMIC_DUST) {
                // Spawn Cosmog with particle effect
                LegendaryEffects.spawnCosmogEffect(serverLevel, spawnPos);

                // Build Cosmog Pokemon with control over appearance and level
                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies("cosmog");
                properties.setLevel(5);
                if (isShiny) {
                    properties.setShiny(true);
                }

                Pokemon pokemon = properties.create();
                PokemonEntity pokemonEntity = spawnPokemonViaReflection(serverLevel, pokemon);

                // If no constructor matched, nothing is spawned, but the message, trigger and
                // quest completion below still run.
                if (pokemonEntity != null) {
                    PerfectIvHelper.enforceAtLeastThreePerfectIvs(pokemonEntity);
                    pokemonEntity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                    serverLevel.addFreshEntity(pokemonEntity);
                }

                // Create and send the uber-cool special message
                Component message = Component.literal("You have collected all " + type.getDisplayName() + " particles! ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .copy()
                        .append(Component.literal(isShiny ? "A SHINY Cosmog has emerged from the void!" : "A Cosmog has emerged from the void!")
                                .withStyle(isShiny ? ChatFormatting.GOLD : ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));

                ModTriggers.COSMOG_SUMMONED.trigger(player);
                QuestCompletionTracker.complete(player, "cosmog");
                player.sendSystemMessage(message);
                // The Cosmic Dust branch returns here, so it never sets the success flag or
                // reaches the summon triggers after the try block.
                return;
            }
            
            // Determine which Pokemon to spawn and where to spawn it
            String pokemonName;
            String ingredientId;
            // All three footprint Pokémon spawn at level 40, while Cosmog spawns at level 5.
            int level = 40;
            
            switch (type) {
                case TERRAKION:
                    pokemonName = "terrakion";
                    ingredientId = "legendarymonuments:special_spices";
                    // Spawn Terrakion effect before the Pokemon
                    LegendaryEffects.spawnTerrakionEffect(serverLevel, spawnPos);
                    break;
                case COBALION:
                    pokemonName = "cobalion";
                    ingredientId = "legendarymonuments:special_meat_chunks";
                    // Spawn Cobalion effect before the Pokemon
                    LegendaryEffects.spawnCobalionEffect(serverLevel, spawnPos);
                    break;
                case VIRIZION:
                    pokemonName = "virizion";
                    ingredientId = "legendarymonuments:special_leafy_greens";
                    // Spawn Virizion effect before the Pokemon
                    LegendaryEffects.spawnVirizionEffect(serverLevel, spawnPos);
                    break;
                // No current constant reaches this branch, because COSMIC_DUST returned earlier.
                // Java's definite-assignment rule still needs it to leave, so pokemonName and
                // ingredientId are set on every path that continues.
                default:
                    LegendaryMonuments.LOGGER.error("Unknown footprint type: {}", type);
                    return; // Exit if type is not recognized
            }
            
            // Build Pokemon with control over species, level, and appearance
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(pokemonName);
            properties.setLevel(level);
            if (isShiny) {
                properties.setShiny(true);
            }

            // Create the Pokemon using the building API
            Pokemon pokemon = properties.create();
            
            // Spawn Pokemon using reflection
            PokemonEntity pokemonEntity = spawnPokemonViaReflection(serverLevel, pokemon);
            
            if (pokemonEntity != null) {
                PerfectIvHelper.enforceAtLeastThreePerfectIvs(pokemonEntity);
                // Position Pokemon at the player's location
                pokemonEntity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                serverLevel.addFreshEntity(pokemonEntity);
            }
                
            // Give special ingredient directly to player's inventory
            if (!ingredientId.isEmpty()) {
                // ResourceLocation.parse throws on a malformed id, and the surrounding catch turns
                // that into a logged error with no triggers. An unregistered id resolves to air,
                // which the next check skips.
                Item ingredient = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredientId));
                if (ingredient != Items.AIR) {
                    ItemStack ingredientStack = new ItemStack(ingredient, 1);
                    PlayerRewardHelper.giveItemOrDrop(player, ingredientStack);
                }
            }
                
            // Create and send the uber-cool special message with ingredient info
            String displayName = pokemonName.substring(0, 1).toUpperCase() + pokemonName.substring(1);
            // displayName capitalises the first letter of the species id, so "terrakion" becomes
            // "Terrakion".
            Component message = Component.literal("You have collected all " + type.getDisplayName() + " footprints! ")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .copy()
                    .append(Component.literal(isShiny ? "A SHINY " + displayName + " has appeared!" : "A " + displayName + " has appeared!")
                            .withStyle(isShiny ? ChatFormatting.GOLD : ChatFormatting.AQUA, ChatFormatting.BOLD))
                    .copy()
                    .append(Component.literal("\nYou received a special ingredient from " + displayName + "!")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));

            player.sendSystemMessage(message);

            // Reached only when nothing above threw, even if no entity could be built.
            success = true;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Pokemon for footprint completion", e);
        }

        // Any exception skips every advancement and quest trigger below, even one thrown after the
        // Pokémon was already added to the world.
        if (!success) {
            return;
        }

        switch (type) {
            case TERRAKION -> {
                ModTriggers.TERRAKION_SUMMONED.trigger(player);
                QuestCompletionTracker.complete(player, "terrakion");
            }
            case COBALION -> {
                ModTriggers.COBALION_SUMMONED.trigger(player);
                QuestCompletionTracker.complete(player, "cobalion");
            }
            case VIRIZION -> {
                ModTriggers.VIRIZION_SUMMONED.trigger(player);
                QuestCompletionTracker.complete(player, "virizion");
            }
            default -> {
            }
        }
        // Fires after each of the three footprint summons, in addition to the trigger for that
        // species.
        ModTriggers.SWORD_OF_JUSTICE_SUMMONED.trigger(player);
    }
    
    /**
     * Spawn a Pokemon to the world using reflection to access Cobblemon API
     */
    private static PokemonEntity spawnPokemonViaReflection(ServerLevel world, Pokemon pokemon) {
        try {
            // Try each 3-parameter constructor until one succeeds
            for (Constructor<?> constructor : PokemonEntity.class.getConstructors()) {
                // Only three-parameter public constructors are tried, in the order reflection
                // returns them, which Java does not guarantee. The first one that accepts (level,
                // pokemon, entity type) is used.
                if (constructor.getParameterCount() == 3) {
                    try {
                        return (PokemonEntity) constructor.newInstance(world, pokemon, CobblemonEntities.POKEMON);
                    } catch (Exception e) {
                        // Constructor did not accept these arguments; try the next one
                    }
                }
            }
            // Null when no constructor accepted the arguments; both callers then skip adding an
            // entity.
            return null;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Pokemon via reflection", e);
            return null;
        }
    }
    
    // Get player progress for a specific footprint type
    public static int getProgress(Player player, FootprintType type) {
        if (player == null) return 0;
        // On a server level this read also creates an empty stored entry for the player.
        return getPlayerProgress(player.getUUID(), player.level()).getOrDefault(type, 0);
    }
    
    // Set player progress for a specific footprint type
    public static void setProgress(Player player, FootprintType type, int progress) {
        // Stores any int as given, including 0 or a negative value, and recordFootprintFound then
        // counts up from it.
        if (player == null || player.level().isClientSide()) return;

        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();

        // Ensure world and player exist in the map
        worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
        Map<UUID, Map<FootprintType, Integer>> worldProgress = worldPlayerProgress.get(worldId);
        worldProgress.putIfAbsent(playerUUID, new ConcurrentHashMap<>());

        // Set the progress
        worldProgress.get(playerUUID).put(type, progress);

        // Save immediately
        if (player instanceof ServerPlayer serverPlayer) {
            // Writes the whole map at once, because the player's entry was created just above.
            savePlayerData(serverPlayer);
        }
    }
}
