package com.braledor.legendarymonuments.blocks.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers which players have used this lock. The set is saved with the chunk and also sent to
 * clients through the update tag.
 */
public class VictiniLockBlockEntity extends BlockEntity {

    // Stores UUIDs of players that have already used this lock.
    private final Set<UUID> usedByPlayers = new HashSet<>();

    public VictiniLockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VICTINI_LOCK_BE, pos, state);
    }

    // ===== PUBLIC API =====

    /**
     * Returns true if this player has already used this lock.
     */
    public boolean hasPlayerUsed(Player player) {
        return usedByPlayers.contains(player.getUUID());
    }

    /**
     * Marks this player as having used this lock.
     */
    public void markPlayerUsed(Player player) {
        // Adding a UUID that is already present still marks the block dirty and resends it.
        usedByPlayers.add(player.getUUID());
        setChanged(); // tell Minecraft to save
        // Sync to client
        if (level != null && !level.isClientSide) {
            // Flag 3 notifies neighbours and sends the update to clients, who then receive the
            // data from getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    // ===== PERSISTENCE =====

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Save each UUID as a separate entry with indexed keys
        int i = 0;
        // Indices follow HashSet iteration order, so a player's index can change between saves.
        // Only the count and the key range matter.
        for (UUID uuid : usedByPlayers) {
            nbt.putUUID("player_" + i, uuid);
            i++;
        }
        nbt.putInt("player_count", i);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // The set is cleared first so that a reload replaces it rather than merging into it. A
        // missing player_count reads as 0, which gives an empty set.
        usedByPlayers.clear();
        int count = nbt.getInt("player_count");
        for (int i = 0; i < count; i++) {
            usedByPlayers.add(nbt.getUUID("player_" + i));
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
