/*
 * Single-slot container block entity that records which players have used it and how many times;
 * subclasses supply the summoning action through handleSpecialAction. The subclasses shown call
 * hasPlayerUsed before acting and markPlayerUsed when they act. markPlayerUsed adds a mark and
 * raises a per-player count, while removePlayerMark clears only the mark. saveAdditional writes
 * both records to NBT and loadAdditional rebuilds them. The whole saved tag doubles as the client
 * sync tag, so setItem and clearContent reach clients through a block update.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.config.GameplayConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BasePedestalBlockEntity extends BlockEntity implements Container {
    /**
     * There is exactly one slot, so getContainerSize returns 1 and subclasses read slot 0.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(1, ItemStack.EMPTY);
    /**
     * These players currently carry a mark; removePlayerMark can drop a mark while the player's
     * count stays.
     */
    protected Set<UUID> usedByPlayers = new HashSet<>();
    /**
     * These are per-player use totals. A player missing here but present in usedByPlayers is
     * counted as one use.
     */
    private final Map<UUID, Integer> useCounts = new HashMap<>();

    public BasePedestalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super((BlockEntityType<BasePedestalBlockEntity>) type, pos, state);
    }

    @Override
    public int getContainerSize() {
        return inventory.size();
    }

    @Override
    public boolean isEmpty() {
        return inventory.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return inventory.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // ContainerHelper.removeItem splits off up to amount items; setChanged runs only when
        // something was actually taken.
        ItemStack result = ContainerHelper.removeItem(inventory, slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // This takes the whole stack without calling setChanged or sending a block update.
        return ContainerHelper.takeItem(inventory, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        inventory.set(slot, stack);
        setChanged();
        // The update is sent only from the server, and clients receive the new item through
        // getUpdatePacket.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // NonNullList.clear resets each element to ItemStack.EMPTY rather than shrinking the list,
        // so the size stays 1.
        inventory.clear();
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean hasPlayerUsed(Player player) {
        UUID id = player.getUUID();
        // A negative maxReuseAttempts disables the count limit. Otherwise a player is blocked
        // after maxReuses + 1 uses: 0 blocks after the first use, 2 after the third.
        int maxReuses = GameplayConfig.get().summoning.maxReuseAttempts;
        if (maxReuses >= 0) {
            // A marked player with no count entry is treated as having one use.
            int usedCount = this.useCounts.getOrDefault(id, this.usedByPlayers.contains(id) ? 1 : 0);
            if (usedCount >= maxReuses + 1) return true;
        }
        // When reuse requires a medallion, a marked player counts as having used this pedestal.
        if (GameplayConfig.get().summoning.medallionRequiredToReuse && this.usedByPlayers.contains(id)) {
            return true;
        }
        return false;
    }

    /** Returns true if this player can no longer use this pedestal at all. */
    public boolean hasReachedReuseLimit(Player player) {
        int max = GameplayConfig.get().summoning.maxReuseAttempts;
        // Unlike hasPlayerUsed, this ignores medallionRequiredToReuse, so a marked player can be
        // refused by hasPlayerUsed without having reached this limit.
        if (max < 0) return false;
        return this.useCounts.getOrDefault(player.getUUID(),
                this.usedByPlayers.contains(player.getUUID()) ? 1 : 0) >= max + 1;
    }

    public void markPlayerUsed(Player player) {
        this.usedByPlayers.add(player.getUUID());
        // merge starts a new player at 1 and adds 1 on each later call.
        this.useCounts.merge(player.getUUID(), 1, Integer::sum);
        setChanged();
    }

    public void removePlayerMark(Player player) {
        this.usedByPlayers.remove(player.getUUID());
        // Use counts are kept, so the reuse limit still applies.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public abstract boolean handleSpecialAction(Player player, ItemStack stack);

    public float getRenderItemYOffset() {
        return 1.05f;
    }

    public float getRenderItemScale() {
        return 0.75f;
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        ContainerHelper.saveAllItems(nbt, inventory, registryLookup);

        CompoundTag usedPlayersNbt = new CompoundTag();
        // Players are written as player_0 to player_(n-1) followed by count n, the layout
        // loadAdditional reads back; two players give player_0, player_1 and count 2.
        int i = 0;
        for (UUID uuid : usedByPlayers) {
            usedPlayersNbt.putUUID("player_" + i, uuid);
            i++;
        }
        usedPlayersNbt.putInt("count", i);
        nbt.put("used_players", usedPlayersNbt);

        CompoundTag useCountsNbt = new CompoundTag();
        // Counts are keyed by the UUID's string form, which loadAdditional parses back with
        // UUID.fromString.
        this.useCounts.forEach((uuid, count) -> useCountsNbt.putInt(uuid.toString(), count));
        nbt.put("pedestal_use_counts", useCountsNbt);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        // Slots absent from the tag are not overwritten by loadAllItems, so clearing first makes
        // an emptied slot load as empty.
        inventory.clear();
        ContainerHelper.loadAllItems(nbt, inventory, registryLookup);
        // Every slot that loads a barrier item is set to empty.
        for (int i = 0; i < inventory.size(); i++) {
            if (inventory.get(i).is(Items.BARRIER)) {
                inventory.set(i, ItemStack.EMPTY);
            }
        }
        // Both records are reset, so a reload or client sync replaces the earlier state instead of
        // merging into it.
        this.usedByPlayers.clear();
        this.useCounts.clear();
        if (nbt.contains("used_players")) {
            CompoundTag usedPlayersNbt = nbt.getCompound("used_players");
            int count = usedPlayersNbt.getInt("count");
            for (int i = 0; i < count; i++) {
                this.usedByPlayers.add(usedPlayersNbt.getUUID("player_" + i));
            }
        }

        if (nbt.contains("pedestal_use_counts")) {
            CompoundTag useCountsNbt = nbt.getCompound("pedestal_use_counts");
            for (String key : useCountsNbt.getAllKeys()) {
                try {
                    // Negative stored counts are clamped to 0. Keys that are not valid UUIDs throw
                    // IllegalArgumentException and are skipped.
                    this.useCounts.put(UUID.fromString(key), Math.max(0, useCountsNbt.getInt(key)));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } else {
            // Without a counts tag, each marked player gets one use, matching the fallback in
            // hasPlayerUsed.
            this.usedByPlayers.forEach(uuid -> this.useCounts.put(uuid, 1));
        }
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // ClientboundBlockEntityDataPacket.create fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // Clients receive the full saved data, including the marked players and use counts.
        return saveWithoutMetadata(registryLookup);
    }
}
