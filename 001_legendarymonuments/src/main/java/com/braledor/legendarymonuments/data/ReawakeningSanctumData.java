/*
 * Records one Reawakening Sanctum instance per owning player. Each holds its slot index, structure
 * bounds, spawn points, spawner positions, the tracked legendary and timing counters. The data
 * lives as SavedData on the overworld and is written as an "instances" list with one compound per
 * instance. Only putInstance, removeInstance and touch mark it dirty, so callers that edit an
 * instance's public fields in place must call touch or putInstance for the change to be saved.
 * allocateSlot finds the lowest free slot index but does not reserve it.
 */
package com.braledor.legendarymonuments.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Tracks per-player Reawakening Sanctum instances and their allocated slots. */
public class ReawakeningSanctumData extends SavedData {

    public static final String DATA_NAME = "legendarymonuments_reawakening_sanctum";

    /**
     * Creates empty data when none is stored and uses load otherwise; no data-fix type is given.
     */
    public static final Factory<ReawakeningSanctumData> FACTORY =
        new Factory<>(ReawakeningSanctumData::new, ReawakeningSanctumData::load, null);

    public static ReawakeningSanctumData get(ServerLevel level) {
        MinecraftServer server = level.getServer();
        // Always kept on the overworld, so every level passed in shares one instance.
        DimensionDataStorage storage = server.overworld().getDataStorage();
        return storage.computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Keyed by owner, so each player has at most one instance, and storing a second one replaces
     * the first.
     */
    private final Map<UUID, SanctumInstance> activeInstances = new HashMap<>();

    public static ReawakeningSanctumData load(CompoundTag tag, HolderLookup.Provider registries) {
        ReawakeningSanctumData result = new ReawakeningSanctumData();
        ListTag list = tag.getList("instances", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            SanctumInstance instance = SanctumInstance.fromTag(t);
            if (instance != null) {
                // Entries without ownerId are dropped; if two share an owner, the later one in the
                // list wins.
                result.activeInstances.put(instance.ownerId, instance);
            }
        }
        return result;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (SanctumInstance instance : activeInstances.values()) {
            list.add(instance.toTag());
        }
        tag.put("instances", list);
        return tag;
    }

    public SanctumInstance getInstance(UUID ownerId) {
        return activeInstances.get(ownerId);
    }

    public Collection<SanctumInstance> allInstances() {
        return new ArrayList<>(activeInstances.values());
    }

    public void putInstance(SanctumInstance instance) {
        activeInstances.put(instance.ownerId, instance);
        setDirty();
    }

    public void removeInstance(UUID ownerId) {
        // Flags the data dirty only when an instance was actually removed.
        if (activeInstances.remove(ownerId) != null) {
            setDirty();
        }
    }

    /**
     * Scans upward from 0 for the first index no instance holds. For example, slots {0, 1, 3} in
     * use give 2, and no instances give 0. The slot is not reserved until an instance using it is
     * stored, so two calls before putInstance return the same index.
     */
    public int allocateSlot() {
        Set<Integer> used = new HashSet<>();
        for (SanctumInstance instance : activeInstances.values()) {
            used.add(instance.slotIndex);
        }
        int slot = 0;
        while (used.contains(slot)) {
            slot++;
        }
        return slot;
    }

    // Forces a dirty flag for external mutations
    public void touch() {
        // Needed after changing an instance's fields directly, since those edits do not flag the
        // data.
        setDirty();
    }

    public static class SanctumInstance {
        public UUID ownerId;
        public int slotIndex;
        public BlockPos structureOrigin;
        public BlockPos templateSize;
        public BlockPos playerSpawnPos;
        public BlockPos legendarySpawnPos;
        public List<BlockPos> spawnerPositions = new ArrayList<>();
        public UUID legendaryEntityId;
        public String legendaryQuestId;
        public long activateAfterGameTime;
        public long expireAtGameTime;
        public boolean legendarySeenAlive;
        public int spawnAttempts;

        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("ownerId", ownerId);
            tag.putInt("slotIndex", slotIndex);
            // writePos reads each coordinate, so the four positions and every spawner entry must
            // be non-null before saving.
            tag.put("structureOrigin", writePos(structureOrigin));
            tag.put("templateSize", writePos(templateSize));
            tag.put("playerSpawnPos", writePos(playerSpawnPos));
            tag.put("legendarySpawnPos", writePos(legendarySpawnPos));

            ListTag spawners = new ListTag();
            for (BlockPos pos : spawnerPositions) {
                spawners.add(writePos(pos));
            }
            tag.put("spawnerPositions", spawners);

            // Optional fields are written only when set; fromTag leaves legendaryEntityId null
            // when it is absent.
            if (legendaryEntityId != null) {
                tag.putUUID("legendaryEntityId", legendaryEntityId);
            }
            if (legendaryQuestId != null) {
                tag.putString("legendaryQuestId", legendaryQuestId);
            }
            tag.putLong("activateAfterGameTime", activateAfterGameTime);
            tag.putLong("expireAtGameTime", expireAtGameTime);
            tag.putBoolean("legendarySeenAlive", legendarySeenAlive);
            tag.putInt("spawnAttempts", spawnAttempts);
            return tag;
        }

        public static SanctumInstance fromTag(CompoundTag tag) {
            // Without an owner the instance cannot be keyed, so load skips it.
            if (!tag.hasUUID("ownerId")) {
                return null;
            }
            SanctumInstance instance = new SanctumInstance();
            instance.ownerId = tag.getUUID("ownerId");
            instance.slotIndex = tag.getInt("slotIndex");
            // A missing position compound reads back as 0 for each coordinate.
            instance.structureOrigin = readPos(tag.getCompound("structureOrigin"));
            instance.templateSize = readPos(tag.getCompound("templateSize"));
            instance.playerSpawnPos = readPos(tag.getCompound("playerSpawnPos"));
            instance.legendarySpawnPos = readPos(tag.getCompound("legendarySpawnPos"));

            ListTag spawners = tag.getList("spawnerPositions", Tag.TAG_COMPOUND);
            for (int i = 0; i < spawners.size(); i++) {
                instance.spawnerPositions.add(readPos(spawners.getCompound(i)));
            }

            if (tag.hasUUID("legendaryEntityId")) {
                instance.legendaryEntityId = tag.getUUID("legendaryEntityId");
            }
            instance.legendaryQuestId = tag.getString("legendaryQuestId");
            instance.activateAfterGameTime = tag.getLong("activateAfterGameTime");
            instance.expireAtGameTime = tag.getLong("expireAtGameTime");
            instance.legendarySeenAlive = tag.getBoolean("legendarySeenAlive");
            instance.spawnAttempts = tag.getInt("spawnAttempts");
            return instance;
        }

        public BlockPos maxCorner() {
            // Gives the inclusive far corner: origin (100, 64, 200) with size (10, 5, 8) gives
            // (109, 68, 207).
            return structureOrigin.offset(templateSize.getX() - 1,
                templateSize.getY() - 1,
                templateSize.getZ() - 1);
        }

        /**
         * Stored as a compound of separate x, y and z ints, which readPos reads back by the same
         * keys.
         */
        private static CompoundTag writePos(BlockPos pos) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("x", pos.getX());
            tag.putInt("y", pos.getY());
            tag.putInt("z", pos.getZ());
            return tag;
        }

        private static BlockPos readPos(CompoundTag tag) {
            return new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        }
    }
}
