package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Basic pedestal block entity - displays items without any special functionality
 */
public class PedestalBlockEntity extends BasePedestalBlockEntity {

    public PedestalBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PEDESTAL_BE, pos, blockState);
    }

    /**
     * This always declines, so no item is cleared here, no player is marked, and nothing is
     * spawned for any item.
     */
    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // No special functionality for basic pedestal
        return false;
    }
}
