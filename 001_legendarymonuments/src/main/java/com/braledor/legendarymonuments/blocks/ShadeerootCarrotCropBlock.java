/*
 * Defines a crop that can be planted only on THALIC_FARMLAND, has ages 0 to 7, and returns
 * SHADEROOT_CARROT_SEEDS on pick-block.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ShadeerootCarrotCropBlock extends CropBlock {

    public ShadeerootCarrotCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack getCloneItemStack(net.minecraft.world.level.LevelReader world, BlockPos pos, BlockState state) {
        // A new stack of one seed item is returned on every call, whatever the crop's age.
        return new ItemStack(ModItems.SHADEROOT_CARROT_SEEDS);
    }

    @Override
    public int getMaxAge() {
        return 7; // Número máximo de estágios de crescimento
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter world, BlockPos pos) {
        // Every other floor, vanilla farmland included, is refused, so the crop neither places nor
        // survives there.
        return floor.is(ModBlocks.THALIC_FARMLAND);
    }
}
