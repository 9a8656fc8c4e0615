/*
 * Counts how many filled Soul Jars a cocoon has absorbed, saves that count with the block entity,
 * and reports readiness once it reaches the configured requirement.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class YveltalCocoonBlockEntity extends BlockEntity {
    /** Soul Jars needed to clear the cocoon. Read from GameplayConfig on every
     *  access. */
    private static int requiredSoulJars() {
        // Because the threshold is read on each call, a config change applies to existing cocoons.
        // isReady can then turn true without any new jars.
        return GameplayConfig.get().collections.soulEssenceRequired;
    }
    private int soulJarsConsumed = 0;

    public YveltalCocoonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.YVELTAL_COCOON_BLOCK_ENTITY, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        nbt.putInt("SoulJarsConsumed", soulJarsConsumed);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        if (nbt.contains("SoulJarsConsumed")) {
            this.soulJarsConsumed = nbt.getInt("SoulJarsConsumed");
        } else {
            this.soulJarsConsumed = 0;
        }
    }

    public int consumeSoulJars(Player player, ItemStack stackInHand) {
        // Example with a requirement of 5, 3 already consumed and 4 jars in hand: needed is 2 and
        // consumed is 2. The stack drops to 2, two empty jars are given back, and the count
        // reaches 5.
        int needed = requiredSoulJars() - soulJarsConsumed;
        int consumed = Math.min(stackInHand.getCount(), needed);

        // An empty hand ends here with 0 and no change. So does a requirement lowered in config
        // below the stored count, because needed then goes negative.
        if (consumed <= 0) return 0;

        if (!player.isCreative()) {
            // Remove filled jars
            stackInHand.shrink(consumed);

            // Return empty jars
            ItemStack emptyJars = new ItemStack(ModItems.JAR, consumed);
            if (!player.getInventory().add(emptyJars)) {
                player.drop(emptyJars, false);
            }
        }

        // Creative players skip the item exchange above but still advance the counter.
        soulJarsConsumed += consumed;
        setChanged();

        return consumed;
    }

    public boolean isReady() {
        return soulJarsConsumed >= requiredSoulJars();
    }

    public int getSoulJarsConsumed() {
        return soulJarsConsumed;
    }
}
