/*
 * Holds a points total that turns on a ready flag at 50, plus a separate flag recording that the
 * spawn has happened. Each mutator saves the entity and, on the server, pushes a block update.
 * getUpdatePacket and getUpdateTag send all three saved fields, so clients match the server.
 */
package com.braledor.legendarymonuments.blocks.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block Entity para o Meltan Box
 * Armazena os pontos acumulados e gerencia o estado do bloco
 * Precisa de 50 pontos para Meltan spawnar
 */
public class MeltanBoxBlockEntity extends BlockEntity {

    private static final int REQUIRED_POINTS = 50;

    private int pointsCollected = 0;
    private boolean isReady = false;
    private boolean hasSpawnedMeltan = false;

    public MeltanBoxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MELTAN_BOX_BE, pos, state);
    }

    /**
     * Adiciona pontos
     * @param points pontos a adicionar
     * @return true se já estava pronto ou acabou de atingir 50 pontos
     */
    public boolean addPoints(int points) {
        if (this.isReady) {
            return true; // Já está pronto
        }

        // Points are added without a cap, so the total can pass 50. For example, 45 plus 10 stores
        // 55, sets ready and returns true, and later calls return true at once without adding
        // anything.
        this.pointsCollected += points;

        boolean justReachedMax = false;
        if (this.pointsCollected >= REQUIRED_POINTS && !this.isReady) {
            this.isReady = true;
            justReachedMax = true;
        }

        // Marca para salvar
        this.setChanged();

        // Envia sincronização para o cliente
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }

        // False whenever the total is still below 50 after adding.
        return justReachedMax;
    }

    // ============ Getters ============

    public int getPointsCollected() {
        return this.pointsCollected;
    }

    public boolean isReady() {
        return this.isReady;
    }

    public boolean hasSpawnedMeltan() {
        return this.hasSpawnedMeltan;
    }

    /**
     * Only sets the spawn flag; points and ready stay as they are.
     */
    public void markSpawnedMeltan() {
        this.hasSpawnedMeltan = true;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    /**
     * Reseta o Meltan Box
     */
    public void reset() {
        // Clears points and ready but leaves hasSpawnedMeltan set, so after a reset it still
        // reports an earlier spawn.
        this.pointsCollected = 0;
        this.isReady = false;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    // ============ Save & Load ============

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        nbt.putInt("pointsCollected", this.pointsCollected);
        nbt.putBoolean("isReady", this.isReady);
        nbt.putBoolean("hasSpawnedMeltan", this.hasSpawnedMeltan);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Absent keys read as 0 and false, so an entity with no stored data loads as empty, not
        // ready and not spawned.
        this.pointsCollected = nbt.getInt("pointsCollected");
        this.isReady = nbt.getBoolean("isReady");
        this.hasSpawnedMeltan = nbt.getBoolean("hasSpawnedMeltan");
    }

    // ============ Client Sync ============

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from getUpdateTag, so the packet carries the same fields that saveAdditional
        // writes.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved tag, without id or position metadata, as the sync payload.
        return this.saveWithoutMetadata(registries);
    }
}
