/*
 * Persists per-NPC progress in the overworld's saved data: an optional anchor position and, for
 * each player, a small progress record. Lookups create missing NPC and player entries on demand,
 * so getProgress never returns null, while getAnchor returns null until setAnchor is called.
 * Returned PlayerProgress objects are the stored ones, and after changing them callers use
 * markDirtyForNpc so that save writes them. load and save mirror each other on a nested compound
 * keyed first by NPC UUID string, then by player UUID string.
 */
package com.braledor.legendarymonuments.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class CalyrexNpcData extends SavedData {

    private static final String DATA_NAME = "legendarymonuments_calyrex_npcs";

    public static final Factory<CalyrexNpcData> FACTORY =
            new Factory<>(CalyrexNpcData::new, CalyrexNpcData::load, null);

    /**
     * Immutable position; setAnchor replaces the whole object rather than editing it.
     */
    public static class Anchor {
        public final double x, y, z;
        public Anchor(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    }

    /**
     * Private holder, so outside code reaches player records only through getProgress.
     */
    private static class NpcProgress {
        private Anchor anchor;
        private final Map<UUID, PlayerProgress> players = new HashMap<>();
    }

    /**
     * Plain fields that save writes verbatim; keys missing on load read as 0 or false.
     */
    public static class PlayerProgress {
        public int stage;
        public int pendingPrompt;
        public int chosenSteed;
        public boolean completed;
        public boolean pendingReward;
    }

    private final Map<UUID, NpcProgress> npcs = new HashMap<>();

    public PlayerProgress getProgress(UUID npcId, UUID playerId) {
        // Creates both the NPC entry and the player entry when absent but does not call setDirty,
        // so a new default entry is persisted only once something else marks the data dirty.
        return getOrCreateNpc(npcId).players.computeIfAbsent(playerId, u -> new PlayerProgress());
    }

    public Anchor getAnchor(UUID npcId) {
        // Also creates an empty NPC entry as a side effect; null means no anchor has been set.
        return getOrCreateNpc(npcId).anchor;
    }

    public void setAnchor(UUID npcId, double x, double y, double z) {
        getOrCreateNpc(npcId).anchor = new Anchor(x, y, z);
        setDirty();
    }

    public void markDirtyForNpc(UUID npcId) {
        // The lookup ensures the NPC exists in the map, so it is written on the next save even
        // with no players or anchor.
        getOrCreateNpc(npcId);
        setDirty();
    }

    private NpcProgress getOrCreateNpc(UUID npcId) {
        return npcs.computeIfAbsent(npcId, u -> new NpcProgress());
    }

    public static CalyrexNpcData get(MinecraftServer server) {
        // Uses the overworld storage so every dimension shares one instance.
        ServerLevel overworld = server.overworld();
        DimensionDataStorage storage = overworld.getDataStorage();
        return storage.computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static CalyrexNpcData load(CompoundTag nbt, HolderLookup.Provider registries) {
        CalyrexNpcData data = new CalyrexNpcData();
        CompoundTag npcsTag = nbt.getCompound("npcs");
        for (String npcIdStr : npcsTag.getAllKeys()) {
            // A key that is not a valid UUID string makes UUID.fromString throw
            // IllegalArgumentException, and that whole NPC is skipped.
            try {
                UUID npcId = UUID.fromString(npcIdStr);
                CompoundTag npcTag = npcsTag.getCompound(npcIdStr);
                NpcProgress np = new NpcProgress();
                // Absent when no anchor was saved, in which case the anchor stays null.
                if (npcTag.contains("anchor")) {
                    CompoundTag a = npcTag.getCompound("anchor");
                    np.anchor = new Anchor(a.getDouble("x"), a.getDouble("y"), a.getDouble("z"));
                }
                CompoundTag playersTag = npcTag.getCompound("players");
                for (String playerIdStr : playersTag.getAllKeys()) {
                    // An invalid player key is skipped on its own, without dropping the NPC's
                    // other players.
                    try {
                        UUID playerId = UUID.fromString(playerIdStr);
                        CompoundTag pTag = playersTag.getCompound(playerIdStr);
                        PlayerProgress pp = new PlayerProgress();
                        pp.stage = pTag.getInt("stage");
                        pp.pendingPrompt = pTag.getInt("pending_prompt");
                        pp.chosenSteed = pTag.getInt("chosen_steed");
                        pp.completed = pTag.getBoolean("completed");
                        pp.pendingReward = pTag.getBoolean("pending_reward");
                        np.players.put(playerId, pp);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                data.npcs.put(npcId, np);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        CompoundTag npcsTag = new CompoundTag();
        for (Map.Entry<UUID, NpcProgress> npcEntry : npcs.entrySet()) {
            CompoundTag npcTag = new CompoundTag();
            // The anchor is written only when set, matching the contains check in load.
            if (npcEntry.getValue().anchor != null) {
                CompoundTag a = new CompoundTag();
                a.putDouble("x", npcEntry.getValue().anchor.x);
                a.putDouble("y", npcEntry.getValue().anchor.y);
                a.putDouble("z", npcEntry.getValue().anchor.z);
                npcTag.put("anchor", a);
            }
            CompoundTag playersTag = new CompoundTag();
            for (Map.Entry<UUID, PlayerProgress> pe : npcEntry.getValue().players.entrySet()) {
                CompoundTag pTag = new CompoundTag();
                pTag.putInt("stage", pe.getValue().stage);
                pTag.putInt("pending_prompt", pe.getValue().pendingPrompt);
                pTag.putInt("chosen_steed", pe.getValue().chosenSteed);
                pTag.putBoolean("completed", pe.getValue().completed);
                pTag.putBoolean("pending_reward", pe.getValue().pendingReward);
                // UUID.toString keys are parsed back by UUID.fromString in load.
                playersTag.put(pe.getKey().toString(), pTag);
            }
            npcTag.put("players", playersTag);
            npcsTag.put(npcEntry.getKey().toString(), npcTag);
        }
        nbt.put("npcs", npcsTag);
        return nbt;
    }
}
