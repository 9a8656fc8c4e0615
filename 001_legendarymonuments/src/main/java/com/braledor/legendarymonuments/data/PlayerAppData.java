/*
 * Keeps which Arc Phone apps each player has unlocked in the current world. A static map from
 * player UUID to purchased upgrade names is shared by every instance and written as pretty-printed
 * JSON into the world's data directory. initializeStorage, or loadPlayerData, which calls it
 * lazily, must resolve the file before any save can succeed. Each instance holds one player's
 * working set: readFromStorage fills it from the defaults plus the shared map. unlockApp checks
 * the config and the inventory cost, removes the items, then writeToStorage copies the upgradeable
 * part back and rewrites the file.
 */
package com.braledor.legendarymonuments.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.util.ModDataStorage;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Manages per-player, per-world data for the Arc Phone apps.
 */
public class PlayerAppData {
    private static final String DATA_FILE_NAME = "phone_apps_data.json";
    /**
     * Any item in this tag can pay the white Pokédex part of a cost; see hasItems and
     * consumeItems.
     */
    private static final TagKey<Item> COBBLEMON_POKEDEX_TAG = TagKey
            .create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", "pokedex"));

    /**
     * Shared by every instance. Each value holds only names from UPGRADEABLE_APPS, since
     * writeToStorage filters out the defaults. It is emptied by initializeStorage and
     * clearRuntimeData.
     */
    private static final Map<UUID, Set<String>> currentWorldData = new HashMap<>();
    /**
     * Null until initializeStorage resolves a directory. It is set back to null when an unreadable
     * file cannot be moved aside or runtime data is cleared, and saveAllPlayerData writes nothing
     * while it is null.
     */
    private static File dataFile;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the full generic type so Gson builds UUID keys and string sets instead
     * of raw maps.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<UUID, Set<String>>>() {
    }.getType();

    /**
     * Added to every working set on read and never persisted, so these apps are always present and
     * cannot be bought.
     */
    private static final Set<String> DEFAULT_APPS = Set.of(
            "Map",
            "Quests",
            "Legendary Tracking",
            "Key Items",
            "System Upgrades",
            "Settings");

    // Only these can be unlocked
    private static final Set<String> UPGRADEABLE_APPS = Set.of(
            "PC",
            "Pokédex",
            "Heal",
            "Ender Chest");

    /**
     * One player's working view: the defaults plus that player's purchased upgrades. It reaches
     * the shared map only through writeToStorage.
     */
    private final Set<String> unlockedApps = new HashSet<>();

    public static void initializeStorage(MinecraftServer server) {
        try {
            LegendaryMonuments.LOGGER.info("Initializing phone app data storage");
            File dataDir = ModDataStorage.getWorldDataDirectory(server);
            if (dataDir == null) {
                LegendaryMonuments.LOGGER.error("Failed to resolve phone app data directory");
                return;
            }
            dataFile = new File(dataDir, DATA_FILE_NAME);
            // Emptied before loading so data from a previously opened world does not carry over.
            // It also stays empty when the file is missing or empty, since Gson returns null for
            // empty input.
            currentWorldData.clear();
            if (dataFile.exists()) {
                try (FileReader reader = new FileReader(dataFile)) {
                    Map<UUID, Set<String>> loaded = GSON.fromJson(reader, DATA_TYPE);
                    if (loaded != null) {
                        currentWorldData.putAll(loaded);
                        LegendaryMonuments.LOGGER.info("Loaded app data for {} players", loaded.size());
                    }
                } catch (IOException | JsonParseException e) {
                    LegendaryMonuments.LOGGER.error("Failed to load app data", e);
                    // Keep the unreadable file aside so the next save does not overwrite its contents.
                    File backup = new File(dataDir, DATA_FILE_NAME + "." + System.currentTimeMillis() + ".bak");
                    if (dataFile.renameTo(backup)) {
                        LegendaryMonuments.LOGGER.warn("Moved unreadable app data to {}", backup.getName());
                    } else {
                        // When the rename fails there is no file to save to, so saveAllPlayerData
                        // logs and skips, leaving the unreadable file as it was.
                        dataFile = null;
                    }
                }
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to initialize storage", e);
        }
    }

    // ==================== PUBLIC API ====================

    public void readFromStorage(Player player) {
        // Rebuilt from scratch, so apps added in memory but never written are dropped; a null
        // player yields only the defaults.
        unlockedApps.clear();
        unlockedApps.addAll(DEFAULT_APPS);
        if (player != null) {
            Set<String> stored = currentWorldData.get(player.getUUID());
            if (stored != null)
                unlockedApps.addAll(stored);
        }
    }

    public void writeToStorage(Player player) {
        if (player != null) {
            // Only upgradeable names are stored, because the defaults are re-added on every read.
            Set<String> upgradeableOnly = new HashSet<>();
            for (String app : unlockedApps) {
                if (UPGRADEABLE_APPS.contains(app))
                    upgradeableOnly.add(app);
            }
            currentWorldData.put(player.getUUID(), upgradeableOnly);
            // Each write rewrites the whole file for every player, not just this one.
            saveAllPlayerData();
        }
    }

    public static void saveAllPlayerData() {
        if (dataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save: dataFile is null");
            return;
        }
        // FileWriter truncates the file and the full map is written each time; on failure the map
        // stays in memory for the next save.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(currentWorldData, writer);
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save app data", e);
        }
    }

    public boolean isAppUnlocked(String appName) {
        return unlockedApps.contains(appName);
    }

    public boolean unlockApp(String appName, Player player) {
        // Default apps, unknown names and upgrades already owned all return false with no message
        // and no cost.
        if (!UPGRADEABLE_APPS.contains(appName) || unlockedApps.contains(appName))
            return false;
        if (player == null)
            return false;

        // Config is checked before the inventory so a disabled upgrade never costs items.
        if (!isEnabledByConfig(appName)) {
            player.displayClientMessage(
                    Component.literal("This Arc Phone upgrade is disabled by the server."),
                    true);
            return false;
        }

        // Items are removed only after hasItems confirms the whole cost, so consumeItems can take
        // the full amount of each entry.
        Map<Item, Integer> cost = buildCost(appName);
        if (!hasItems(player, cost)) {
            player.displayClientMessage(
                    Component.translatable("message.legendarymonuments.system_upgrades.missing_items"),
                    true);
            return false;
        }

        consumeItems(player, cost);
        // The app is added and saved before the triggers fire, so hasAllUpgradeables sees this
        // purchase. Buying the last of the four upgrades fires both APP_PURCHASED and
        // ALL_APPS_PURCHASED.
        unlockedApps.add(appName);
        writeToStorage(player);
        // Advancement triggers fire only for server-side players.
        if (player instanceof ServerPlayer sp) {
            ModTriggers.APP_PURCHASED.trigger(sp);
            if (hasAllUpgradeables()) {
                ModTriggers.ALL_APPS_PURCHASED.trigger(sp);
            }
        }
        return true;
    }

    private Map<Item, Integer> buildCost(String appName) {
        Map<Item, Integer> cost = new HashMap<>();
        // Every upgrade costs one cobblemon:upgrade plus one app-specific item. For example, "PC"
        // yields {upgrade: 1, pc: 1}, and a name with no matching case costs only the upgrade
        // item.
        cost.put(BuiltInRegistries.ITEM
                .get(ResourceLocation.fromNamespaceAndPath("cobblemon", "upgrade")), 1);
        switch (appName) {
            case "Pokédex" -> cost.put(BuiltInRegistries.ITEM
                    .get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokedex_white")), 1);
            case "PC" ->
                cost.put(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pc")), 1);
            case "Ender Chest" -> cost.put(Items.ENDER_CHEST, 1);
            case "Heal" -> {
                cost.put(BuiltInRegistries.ITEM
                        .get(ResourceLocation.fromNamespaceAndPath("cobblemon", "healing_machine")), 1);
            }
        }
        return cost;
    }

    private boolean hasItems(Player player, Map<Item, Integer> cost) {
        Map<Item, Integer> counts = new HashMap<>();
        // Items in the Pokédex tag are totalled separately, so any of them can pay the white
        // Pokédex requirement.
        int pokedexCount = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
                if (stack.is(COBBLEMON_POKEDEX_TAG)) {
                    pokedexCount += stack.getCount();
                }
            }
        }
        for (var e : cost.entrySet()) {
            // Example: cost {upgrade: 1, pokedex_white: 1} with one upgrade and one other item
            // from the cobblemon:pokedex tag passes. The second entry is checked against
            // pokedexCount, not against the per-item count.
            if (isPokedexRequirement(e.getKey())) {
                if (pokedexCount < e.getValue())
                    return false;
            } else if (counts.getOrDefault(e.getKey(), 0) < e.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void consumeItems(Player player, Map<Item, Integer> cost) {
        for (var e : cost.entrySet()) {
            int toRemove = e.getValue();
            // Walks the slots from the first, taking from each matching stack until the amount is
            // met. For example, needing 1 from a stack of 3 leaves 2 in the first match.
            for (int i = 0; i < player.getInventory().getContainerSize() && toRemove > 0; i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty() && (isPokedexRequirement(e.getKey()) ? stack.is(COBBLEMON_POKEDEX_TAG)
                        : stack.getItem() == e.getKey())) {
                    int remove = Math.min(stack.getCount(), toRemove);
                    stack.shrink(remove);
                    if (stack.isEmpty())
                        player.getInventory().setItem(i, ItemStack.EMPTY);
                    toRemove -= remove;
                }
            }
        }
        // Flags the inventory as changed once, after every cost entry has been removed.
        player.getInventory().setChanged();
    }

    public Set<String> getUnlockedApps() {
        // Returns a copy, so callers cannot change the working set through it.
        return new HashSet<>(unlockedApps);
    }

    /**
     * Rebuilds the working set from the defaults plus the given names without touching the shared
     * map or the file; a null set leaves only the defaults.
     */
    public void replaceUnlockedFromServer(Player player, Set<String> upgradeables) {
        unlockedApps.clear();
        unlockedApps.addAll(DEFAULT_APPS);
        if (upgradeables != null)
            unlockedApps.addAll(upgradeables);
    }

    public static void loadPlayerData(ServerPlayer player) {
        // Sets up storage lazily when a player loads before initializeStorage has run or after
        // clearRuntimeData.
        if (dataFile == null && player.getServer() != null)
            initializeStorage(player.getServer());
        // Gives the player an empty entry if none exists, keeping any loaded one.
        currentWorldData.putIfAbsent(player.getUUID(), new HashSet<>());
    }

    public static void savePlayerData(ServerPlayer player) {
        // Saves every player's data, not only the given player's.
        saveAllPlayerData();
    }

    public static void clearRuntimeData() {
        // After this, saves are skipped until storage is initialized again.
        currentWorldData.clear();
        dataFile = null;
    }

    public static boolean isUpgradeable(String appName) {
        return UPGRADEABLE_APPS.contains(appName);
    }

    public static boolean isDefaultApp(String appName) {
        return DEFAULT_APPS.contains(appName);
    }

    public static Set<String> getUpgradeablesFor(UUID playerUUID) {
        Set<String> set = currentWorldData.get(playerUUID);
        Set<String> result = set == null ? new HashSet<>() : new HashSet<>(set);
        // Disabled upgrades are hidden from the result but stay in the stored set, so re-enabling
        // them in the config restores access.
        result.removeIf(app -> !isEnabledByConfig(app));
        return result;
    }

    private static boolean isEnabledByConfig(String appName) {
        var c = GameplayConfig.get().arcPhone;
        if ("PC".equals(appName))
            return c.pcUpgrade;
        if ("Heal".equals(appName))
            return c.healingUpgrade;
        if ("Ender Chest".equals(appName))
            return c.enderUpgrade;
        // Reached after the exact-name checks: any name whose lowercase form contains "dex", such
        // as "Pokédex", follows dexUpgrade. Every other name, including the defaults, counts as
        // enabled.
        if (appName != null && appName.toLowerCase(Locale.ROOT).contains("dex"))
            return c.dexUpgrade;
        return true;
    }

    private boolean hasAllUpgradeables() {
        // True once all four upgradeable apps are in the working set.
        return unlockedApps.containsAll(UPGRADEABLE_APPS);
    }

    private boolean isPokedexRequirement(Item item) {
        // Looked up from the registry on each call and compared by identity with the cost key.
        return item == BuiltInRegistries.ITEM
                .get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokedex_white"));
    }
}
