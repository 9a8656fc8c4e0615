/*
 * Records, in the overworld's saved data, the set of pokemon UUIDs that have been marked as
 * rewarded. markRewarded adds an id and reports whether it was new, dirtying the data only in that
 * case. save and load convert the set to and from a list of UUID strings.
 */
package com.braledor.legendarymonuments.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class FriendshipEssenceData extends SavedData {

    private static final String DATA_NAME = "legendarymonuments_friendship_essence";

    /**
     * Private, so every access goes through get and the shared overworld instance.
     */
    private static final Factory<FriendshipEssenceData> FACTORY =
            new Factory<>(FriendshipEssenceData::new, FriendshipEssenceData::load, null);

    private final Set<UUID> rewardedPokemon = new HashSet<>();

    public static FriendshipEssenceData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static FriendshipEssenceData load(CompoundTag tag, HolderLookup.Provider registries) {
        FriendshipEssenceData data = new FriendshipEssenceData();
        ListTag list = tag.getList("rewarded_pokemon", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            // A string that is not a valid UUID is skipped, and the rest of the list still loads.
            try {
                data.rewardedPokemon.add(UUID.fromString(list.getString(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    public boolean markRewarded(UUID pokemonId) {
        // Set.add returns false for a duplicate: a second call with the same id returns false and
        // leaves the data clean.
        if (!rewardedPokemon.add(pokemonId)) {
            return false;
        }
        setDirty();
        return true;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (UUID id : rewardedPokemon) {
            list.add(StringTag.valueOf(id.toString()));
        }
        tag.put("rewarded_pokemon", list);
        return tag;
    }
}
