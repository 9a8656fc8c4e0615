/*
 * Keeps a 63-slot key-item container per player UUID in the overworld's saved data.
 * savePlayerKeyItems replaces a player's container with a copy of the given one,
 * getKeyItemsInventory hands out the stored container and creates an empty one if needed, and the
 * static hasKeyItem checks scan the stored container for an item type. save encodes each non-empty
 * stack together with its slot index under the player's UUID string, and load reverses that,
 * dropping slots outside 0 to 62. In hasKeyItem, getOrCreate, load and save, errors are logged and
 * turned into false, skipped entries or a fresh instance rather than thrown.
 */
package com.braledor.legendarymonuments.data;

import com.braledor.legendarymonuments.LegendaryMonuments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Stores the 63-slot key items inventory of every player in the overworld's saved data.
 */
public class KeyItemsDataManager extends SavedData {

    /**
     * Pairs the no-argument constructor for a new store with load for an existing one.
     */
    public static final Factory<KeyItemsDataManager> FACTORY = new Factory<>(
            KeyItemsDataManager::new,
            (tag, provider) -> KeyItemsDataManager.load(tag, provider),
            null
    );

    private static final String KEY_ITEMS_DATA_KEY = "legendarymonuments_key_items";
    /**
     * Package-private slot count, used for new containers, for copies and for the bounds check in
     * load.
     */
    static final int STORAGE_SIZE = 63;

    // UUID → SimpleContainer (NOT tied to any player entity)
    private final Map<UUID, SimpleContainer> playerKeyItems = new HashMap<>();

    /**
     * Returns the stored container itself, so edits to it are edits to the stored data. Neither
     * those edits nor creating the container calls setDirty, so they are written only once
     * something else marks the manager dirty.
     */
    public SimpleContainer getKeyItemsInventory(Player player) {
        return playerKeyItems.computeIfAbsent(
                player.getUUID(),
                uuid -> new SimpleContainer(STORAGE_SIZE)
        );
    }

    /**
     * Stores a copy of one player's key-item inventory.
     *
     * <p>Only the first {@link #STORAGE_SIZE} slots of the given container are copied.</p>
     */
    public void savePlayerKeyItems(Player player, Container inventory) {
        if (player == null || inventory == null) {
            LegendaryMonuments.LOGGER.error("SAVE FAILED: player or inventory is null");
            return;
        }

        UUID uuid = player.getUUID();

        // Target always has exactly STORAGE_SIZE slots, whatever the source size
        SimpleContainer newInventory = new SimpleContainer(STORAGE_SIZE);

        // Copy the non-empty slots that fit the storage size
        int copied = 0;
        // Example: a 27-slot source copies slots 0 to 26 and leaves 27 to 62 empty, while a
        // 90-slot source loses slots 63 to 89.
        for (int i = 0; i < Math.min(inventory.getContainerSize(), STORAGE_SIZE); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                // Copying keeps the stored stacks independent of the source container, so later
                // changes to the source don't alter the saved items.
                newInventory.setItem(i, stack.copy());
                copied++;
            }
        }

        // Replaces any previous container, so items held only in the old one are gone.
        playerKeyItems.put(uuid, newInventory);
        setDirty();

        // Verification
        SimpleContainer check = playerKeyItems.get(uuid);
        // Counts the stored container's non-empty slots and compares that with copied; a mismatch
        // is only logged.
        int verified = countNonEmpty(check);
        if (verified != copied) {
            LegendaryMonuments.LOGGER.error("VERIFICATION FAILED: expected {}, found {}", copied, verified);
        }
    }

    public static boolean hasKeyItem(Player player, Item item) {
        try {
            if (player == null || item == null) return false;
            // Only a server level is accepted, so on a client this always returns false.
            if (!(player.level() instanceof ServerLevel serverLevel)) return false;
            return hasKeyItem(player.getUUID(), item, serverLevel);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.debug("hasKeyItem(Player,Item) failed: {}", e.getMessage());
            return false;
        }
    }

    public static boolean hasKeyItem(UUID uuid, Item item, ServerLevel world) {
        if (uuid == null || item == null || world == null) return false;
        try {
            // getOrCreate may return a fresh, empty instance on error, which makes this return
            // false.
            KeyItemsDataManager mgr = getOrCreate(world);
            SimpleContainer inv = mgr.playerKeyItems.get(uuid);
            // No entry means the player has never had a container stored or created.
            if (inv == null) return false;
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                // Compares the item type only; count and any other stack data are ignored.
                if (!s.isEmpty() && s.getItem() == item) return true;
            }
            return false;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.debug("hasKeyItem(UUID,Item,Level) failed: {}", e.getMessage());
            return false;
        }
    }

    // Data is kept on the overworld; falls back to a fresh, unregistered instance on error
    public static KeyItemsDataManager getOrCreate(ServerLevel world) {
        try {
            // Falls back to the given level when it has no server.
            ServerLevel overworld = world.getServer() != null ? world.getServer().overworld() : world;
            DimensionDataStorage storage = overworld.getDataStorage();
            return storage.computeIfAbsent(FACTORY, KEY_ITEMS_DATA_KEY);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error in getOrCreate: {}", e.getMessage(), e);
            // The fallback is not registered with storage, so anything written to it is never
            // saved.
            return new KeyItemsDataManager();
        }
    }

    // === Load ===
    public static KeyItemsDataManager load(CompoundTag nbt, HolderLookup.Provider registries) {
        KeyItemsDataManager manager = new KeyItemsDataManager();
        // A missing or non-compound "players" tag gives an empty manager.
        if (!nbt.contains("players", Tag.TAG_COMPOUND)) {
            return manager;
        }

        CompoundTag playersData = nbt.getCompound("players");
        for (String uuidString : playersData.getAllKeys()) {
            try {
                UUID playerUuid = UUID.fromString(uuidString);
                // A player key whose value is not a list is skipped.
                if (!playersData.contains(uuidString, Tag.TAG_LIST)) continue;
                // The second argument is the type of the list's elements
                ListTag inventoryData = playersData.getList(uuidString, Tag.TAG_COMPOUND);

                SimpleContainer inventory = new SimpleContainer(STORAGE_SIZE);

                for (int i = 0; i < inventoryData.size(); i++) {
                    CompoundTag itemNbt = inventoryData.getCompound(i);
                    // Entries without an int Slot, or with a slot outside 0 to 62, are dropped.
                    if (itemNbt.contains("Slot", Tag.TAG_INT)) {
                        int slot = itemNbt.getInt("Slot");
                        if (slot >= 0 && slot < STORAGE_SIZE) {
                            // Strip the slot index before parsing the stack
                            CompoundTag clean = itemNbt.copy();
                            clean.remove("Slot");
                            // parseOptional gives an empty stack for an unreadable entry, which is
                            // then not placed.
                            ItemStack stack = ItemStack.parseOptional(registries, clean);
                            if (!stack.isEmpty()) {
                                inventory.setItem(slot, stack);
                            }
                        }
                    }
                }
                manager.playerKeyItems.put(playerUuid, inventory);
            } catch (Exception e) {
                // Covers one player at a time, including a key that is not a valid UUID, so the
                // other players still load.
                LegendaryMonuments.LOGGER.error("Error loading data for player {}: {}", uuidString, e.getMessage());
            }
        }
        return manager;
    }

    // === Save ===
    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        CompoundTag playersData = new CompoundTag();

        for (var entry : playerKeyItems.entrySet()) {
            String uuid = entry.getKey().toString();
            SimpleContainer inventory = entry.getValue();
            ListTag list = new ListTag();

            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    try {
                        Tag saved = stack.save(registries);

                        // Usual path: the encoded compound carries an id, and Slot is added so
                        // load can put the stack back in the same place.
                        if (saved instanceof CompoundTag itemNbt && itemNbt.contains("id")) {
                            itemNbt.putInt("Slot", i);
                            list.add(itemNbt);
                        } else {
                            // Fallback: store only the item id and count
                            ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem());
                            if (itemKey != null) {
                                CompoundTag fallback = new CompoundTag();
                                fallback.putString("id", itemKey.toString());
                                fallback.putInt("count", stack.getCount());
                                fallback.putInt("Slot", i);
                                list.add(fallback);
                            }
                        }
                    } catch (Exception e) {
                        // A slot that fails to encode is logged and omitted, and the player's
                        // other slots are still written.
                        LegendaryMonuments.LOGGER.error("Error encoding slot {} for {}: {}", i, uuid, e.getMessage());
                    }
                }
            }

            // A player whose container is entirely empty gets no entry, so after a reload that
            // player has no container until getKeyItemsInventory creates one.
            if (!list.isEmpty()) {
                playersData.put(uuid, list);
            }
        }

        nbt.put("players", playersData);

        return nbt;
    }

    // === Utility ===
    private static int countNonEmpty(SimpleContainer inv) {
        // A null container counts as 0 non-empty slots.
        if (inv == null) return 0;
        int count = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) count++;
        }
        return count;
    }

}
