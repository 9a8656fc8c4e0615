package com.braledor.legendarymonuments.blocks.thalic;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ThalicDirtBlock extends Block {
    public ThalicDirtBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Turns this block into THALIC_FARMLAND only when the main item is a HoeItem and the block
     * above passes isAir.
     */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        ItemStack itemInHand = player.getMainHandItem();
        if (!(itemInHand.getItem() instanceof HoeItem)) return InteractionResult.PASS;

        BlockState above = world.getBlockState(pos.above());
        if (!above.isAir()) return InteractionResult.PASS;

        // The change and sound happen only when isClientSide is false, yet both sides return the
        // same result.
        if (!world.isClientSide()) {
            world.setBlock(pos, ModBlocks.THALIC_FARMLAND.defaultBlockState(), 3);
            world.playSound(null, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
}
