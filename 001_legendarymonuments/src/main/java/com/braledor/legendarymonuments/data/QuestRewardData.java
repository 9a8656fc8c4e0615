/*
 * Persists, for each player UUID, which quest ids they have completed and which rewards they have
 * claimed, as a SavedData in the overworld's data storage. The marking methods add to these sets
 * and flag the data dirty so the game's save writes it. load and save map the claimed sets to the
 * "players" compound and the completed sets to "completedPlayers", with one string list per UUID
 * key.
 */
package com.braledor.legendarymonuments.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Completion and claim are tracked independently; nothing here requires a quest to be completed
 * before it is claimed.
 */
public class QuestRewardData extends SavedData {

    public static final String DATA_NAME = "legendarymonuments_quest_rewards";

    /**
     * Creates empty data when none is stored and uses load otherwise; no data-fix type is given.
     */
    public static final Factory<QuestRewardData> FACTORY =
        new Factory<>(QuestRewardData::new, QuestRewardData::load, null);

    private final Map<UUID, Set<String>> claimedByPlayer = new HashMap<>();
    private final Map<UUID, Set<String>> completedByPlayer = new HashMap<>();

    public static QuestRewardData get(ServerLevel world) {
        MinecraftServer server = world.getServer();
        // Always kept on the overworld, so every level passed in shares one instance.
        DimensionDataStorage storage = server.overworld().getDataStorage();
        return storage.computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static QuestRewardData load(CompoundTag tag, HolderLookup.Provider registries) {
        QuestRewardData data = new QuestRewardData();
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            try {
                // A key that is not a valid UUID throws here, and that entry is skipped.
                UUID uuid = UUID.fromString(key);
                // Only string elements are read; a key holding another tag type yields an empty
                // list.
                ListTag list = players.getList(key, Tag.TAG_STRING);
                Set<String> claimed = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    claimed.add(list.getString(i));
                }
                data.claimedByPlayer.put(uuid, claimed);
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundTag completedPlayers = tag.getCompound("completedPlayers");
        for (String key : completedPlayers.getAllKeys()) {
            try {
                UUID uuid = UUID.fromString(key);
                ListTag list = completedPlayers.getList(key, Tag.TAG_STRING);
                Set<String> completed = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    completed.add(list.getString(i));
                }
                data.completedByPlayer.put(uuid, completed);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag players = new CompoundTag();
        for (Map.Entry<UUID, Set<String>> entry : claimedByPlayer.entrySet()) {
            ListTag list = new ListTag();
            for (String questId : entry.getValue()) {
                list.add(StringTag.valueOf(questId));
            }
            players.put(entry.getKey().toString(), list);
        }
        tag.put("players", players);

        CompoundTag completedPlayers = new CompoundTag();
        for (Map.Entry<UUID, Set<String>> entry : completedByPlayer.entrySet()) {
            ListTag list = new ListTag();
            for (String questId : entry.getValue()) {
                list.add(StringTag.valueOf(questId));
            }
            completedPlayers.put(entry.getKey().toString(), list);
        }
        tag.put("completedPlayers", completedPlayers);
        return tag;
    }

    public boolean isClaimed(UUID playerId, String questId) {
        // A player with no entry counts as having claimed nothing.
        return claimedByPlayer.getOrDefault(playerId, Collections.emptySet()).contains(questId);
    }

    public Set<String> getClaimed(UUID playerId) {
        // Returns a copy, so callers cannot change stored claims through it.
        return new HashSet<>(claimedByPlayer.getOrDefault(playerId, Collections.emptySet()));
    }

    public boolean isCompleted(UUID playerId, String questId) {
        return completedByPlayer.getOrDefault(playerId, Collections.emptySet()).contains(questId);
    }

    public void markCompleted(UUID playerId, String questId) {
        // Creates the player's set on first use. Adding an id already present still flags the data
        // dirty.
        completedByPlayer.computeIfAbsent(playerId, id -> new HashSet<>()).add(questId);
        setDirty();
    }

    public void markClaimed(UUID playerId, String questId) {
        claimedByPlayer.computeIfAbsent(playerId, id -> new HashSet<>()).add(questId);
        setDirty();
    }

    /** Clears a completion/claim so the quest can be submitted again (repeatable quests). */
    public void resetForRepeat(UUID playerId, String questId) {
        // For a player with no entry, the removal runs on an empty set and changes nothing; the
        // data is flagged dirty either way.
        completedByPlayer.getOrDefault(playerId, Collections.emptySet()).remove(questId);
        claimedByPlayer.getOrDefault(playerId, Collections.emptySet()).remove(questId);
        setDirty();
    }

}
