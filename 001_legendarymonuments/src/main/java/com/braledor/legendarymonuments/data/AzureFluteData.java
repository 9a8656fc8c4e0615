/*
 * Persists, in the overworld's saved data, at most one azure flute encounter per owner UUID, plus
 * a set of flute ids marked as pending consumed. get resolves one shared instance through the
 * overworld's storage from any level, so every dimension reads and writes the same maps. Mutators
 * call setDirty so the storage writes the state back through save, and load rebuilds both maps
 * from the "encounters" and "pending_consumed" lists. Encounters are handed out as the stored
 * objects, so editing their fields marks nothing dirty; touch exists to cover that.
 */
package com.braledor.legendarymonuments.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class AzureFluteData extends SavedData {
    public static final String DATA_NAME = "legendarymonuments_azure_flute";

    public static final Factory<AzureFluteData> FACTORY = new Factory<>(
            AzureFluteData::new,
            AzureFluteData::load,
            null
    );

    /**
     * Keyed by owner, so putting a second encounter for the same owner replaces the first one.
     */
    private final Map<UUID, EncounterState> encounters = new HashMap<>();
    /**
     * Used as a set: only the keys matter, and every value put here is Boolean.TRUE.
     */
    private final Map<String, Boolean> pendingConsumedFluteIds = new HashMap<>();

    public static AzureFluteData get(ServerLevel world) {
        // Always goes through the overworld, so the same instance comes back whichever dimension's
        // level is passed in.
        ServerLevel overworld = world.getServer().overworld();
        DimensionDataStorage storage = overworld.getDataStorage();
        return storage.computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static AzureFluteData load(CompoundTag tag, HolderLookup.Provider registries) {
        AzureFluteData data = new AzureFluteData();
        ListTag list = tag.getList("encounters", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // An entry for which fromTag throws IllegalArgumentException is dropped silently, and
            // the remaining encounters still load.
            try {
                EncounterState state = EncounterState.fromTag(entry);
                data.encounters.put(state.ownerId, state);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // getList yields an empty list when the key is absent, so a save without pending ids loads
        // with none.
        ListTag pending = tag.getList("pending_consumed", Tag.TAG_STRING);
        for (int i = 0; i < pending.size(); i++) {
            data.pendingConsumedFluteIds.put(pending.getString(i), Boolean.TRUE);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // List order follows HashMap iteration and is not stable between saves; load does not
        // depend on it.
        for (EncounterState state : encounters.values()) {
            list.add(state.toTag());
        }
        tag.put("encounters", list);
        ListTag pending = new ListTag();
        for (String fluteId : pendingConsumedFluteIds.keySet()) {
            pending.add(StringTag.valueOf(fluteId));
        }
        tag.put("pending_consumed", pending);
        return tag;
    }

    public EncounterState getEncounter(UUID ownerId) {
        return encounters.get(ownerId);
    }

    public void putEncounter(EncounterState state) {
        encounters.put(state.ownerId, state);
        setDirty();
    }

    /**
     * Needed after changing fields of an EncounterState obtained from getEncounter or
     * encounters(), since those edits bypass putEncounter.
     */
    public void touch() {
        setDirty();
    }

    public void removeEncounter(UUID ownerId) {
        // Only dirties when an entry was actually removed, so an unknown owner causes no save.
        if (encounters.remove(ownerId) != null) {
            setDirty();
        }
    }

    /**
     * Returns the live values view, not a copy; changing the map while iterating it fails fast
     * with ConcurrentModificationException.
     */
    public Iterable<EncounterState> encounters() {
        return encounters.values();
    }

    /** Marks a flute id as pending consumed; null or empty ids are ignored. */
    public void markFluteConsumed(String fluteId) {
        if (fluteId == null || fluteId.isEmpty()) return;
        pendingConsumedFluteIds.put(fluteId, Boolean.TRUE);
        setDirty();
    }

    /** Returns true if this flute id is marked as pending consumed (see {@link #markFluteConsumed}). */
    public boolean isPendingConsumed(String fluteId) {
        return fluteId != null && pendingConsumedFluteIds.containsKey(fluteId);
    }

    /** Clears the pending consumed mark for this flute id. */
    public void clearPendingConsumed(String fluteId) {
        // markFluteConsumed never stores null, so remove(null) returns null here and a null id
        // changes nothing.
        if (pendingConsumedFluteIds.remove(fluteId) != null) {
            setDirty();
        }
    }

    /**
     * Live key view, with the same caution against removing ids while iterating it.
     */
    public Iterable<String> pendingConsumedFluteIds() {
        return pendingConsumedFluteIds.keySet();
    }

    /**
     * Mutable record of one encounter with public, unvalidated fields, serialized by toTag and
     * fromTag.
     */
    public static final class EncounterState {
        public UUID ownerId;
        public String fluteId;
        public UUID arceusEntityId;
        public long spawnGameTime;

        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("owner_id", ownerId);
            tag.putString("flute_id", fluteId);
            // arceusEntityId is optional: it is omitted when null and restored only when present,
            // so null survives a save and load.
            if (arceusEntityId != null) {
                tag.putUUID("arceus_entity_id", arceusEntityId);
            }
            tag.putLong("spawn_game_time", spawnGameTime);
            return tag;
        }

        public static EncounterState fromTag(CompoundTag tag) {
            EncounterState state = new EncounterState();
            state.ownerId = tag.getUUID("owner_id");
            state.fluteId = tag.getString("flute_id");
            if (tag.hasUUID("arceus_entity_id")) {
                state.arceusEntityId = tag.getUUID("arceus_entity_id");
            }
            // A missing key reads as 0 through getLong.
            state.spawnGameTime = tag.getLong("spawn_game_time");
            return state;
        }
    }
}
