/*
 * Tracks progress toward a configured number of Galar Particle items taken from a player's
 * inventory, plus a ready flag that is set once that number is reached. consumeGalarParticles
 * counts the matching stacks and removes up to the shortfall. It then updates the count and flag,
 * saves, and pushes a block update. getUpdatePacket and getUpdateTag send the full saved fields,
 * so clients see the same count and flag. Both fields are stored under particlesConsumed and
 * isReady, and reset clears them.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class EternatusCocoonBlockEntity extends BlockEntity {

    /**
     * Reads the gameplay config on every call, so the target follows the current config instead of
     * a value fixed when the block was placed.
     */
    private static int requiredParticles() {
        return GameplayConfig.get().collections.eternatusGalarParticlesRequired;
    }
    private int particlesConsumed = 0;
    private boolean isReady = false;
    
    public EternatusCocoonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ETERNATUS_COCOON_BE, pos, state);
    }
    
    /**
     * Returns true only when the cocoon was already ready before the call. The call that fills it,
     * and every other call, returns false, so callers must check isReady afterwards. Example: with
     * 64 required, 50 stored, and stacks of 16 then 4 held, it takes 14 from the first stack
     * (leaving 2), stores 64, sets ready and messages the player.
     */
    public boolean consumeGalarParticles(Player player) {
        if (this.isReady) return true;
        
        // Get player's Galar Particles
        int particleCount = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(ModItems.GALAR_PARTICLE)) {
                particleCount += player.getInventory().getItem(i).getCount();
            }
        }
        
        // A player holding none leaves everything untouched, with no save and no sync.
        if (particleCount == 0) return false;
        
        // Calculate how many to consume
        int particlesToConsume = Math.min(particleCount, requiredParticles() - particlesConsumed);
        
        // Remove particles from inventory
        int remaining = particlesToConsume;
        // Walks the slots in index order and stops once remaining reaches zero, so earlier slots
        // are emptied first.
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            if (player.getInventory().getItem(i).is(ModItems.GALAR_PARTICLE)) {
                int stackSize = player.getInventory().getItem(i).getCount();
                int toRemove = Math.min(stackSize, remaining);
                player.getInventory().getItem(i).shrink(toRemove);
                remaining -= toRemove;
            }
        }
        
        // Update consumed particles
        this.particlesConsumed += particlesToConsume;
        
        // Check if cocoon is ready to break
        if (this.particlesConsumed >= requiredParticles() && !this.isReady) {
            this.isReady = true;
            player.sendSystemMessage(Component.literal("The cocoon is ready to break")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        
        // Sync to client
        this.setChanged();
        // Only the server sends the update. Flag 3 includes sending the change to clients, which
        // then receive the data from getUpdatePacket.
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
        
        return false;
    }
    
    public int getParticlesConsumed() {
        return this.particlesConsumed;
    }
    
    public boolean isReady() {
        return this.isReady;
    }
    
    public void reset() {
        this.particlesConsumed = 0;
        this.isReady = false;
        this.setChanged();
    }
    
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("particlesConsumed", this.particlesConsumed);
        tag.putBoolean("isReady", this.isReady);
    }
    
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.particlesConsumed = tag.getInt("particlesConsumed");
        this.isReady = tag.getBoolean("isReady");
    }
    
    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveWithoutMetadata(registries);
    }
}
