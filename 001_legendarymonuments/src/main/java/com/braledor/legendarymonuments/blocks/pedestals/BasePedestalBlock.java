/*
 * Holds a single item on a pedestal block and hands it back, with the block entity deciding
 * whether an inserted item triggers a special action instead of being displayed. useItemOn routes
 * a right-click either into placing one item (non-empty hand, empty pedestal) or into taking it
 * out (empty hand, filled pedestal). After either change it marks the block entity dirty and
 * pushes a block update so clients see the new contents. onRemove spills whatever the block entity
 * still holds when the block is replaced by a different block, and subclasses supply the codec and
 * the block entity.
 */
package com.braledor.legendarymonuments.blocks.pedestals;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.DialgaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.PalkiaPedestalBlockEntity;
import com.braledor.legendarymonuments.items.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class BasePedestalBlock extends BaseEntityBlock {

    // Hitbox base dos pedestais (altura total 0.8125).
    // Nota: a hitbox do Steed Pedestal é definida por SteedPedestalBlock.
    private static final VoxelShape SHAPE = Shapes.box(
            0.125, 0, 0.125,
            0.875, 0.8125, 0.875
    );

    public BasePedestalBlock(BlockBehaviour.Properties pProps) {
        super(pProps);
    }

    @Override
    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    protected abstract MapCodec<? extends BaseEntityBlock> codec();

    // Creates the block entity for this block
    @Nullable
    @Override
    public abstract BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    @Override
    public RenderShape getRenderShape(BlockState pState) {
        // MODEL is returned because BaseEntityBlock otherwise reports INVISIBLE, which would hide
        // the block's own model.
        return RenderShape.MODEL;
    }

    @Override
    public void onRemove(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // Only a change to a different block counts as removal; a state change of the same block
        // keeps the contents, and super.onRemove is skipped as well.
        if (pState.getBlock() != pNewState.getBlock()) {
            BlockEntity blockentity = pLevel.getBlockEntity(pPos);
            if (blockentity instanceof BasePedestalBlockEntity) {
                Containers.dropContents(pLevel, pPos, (BasePedestalBlockEntity) blockentity);
                // Refreshes comparator readings now that the inventory has been emptied.
                pLevel.updateNeighbourForOutputSignal(pPos, this);
            }
            super.onRemove(pState, pLevel, pPos, pNewState, pMovedByPiston);
        }
    }

    // Called when the block is right-clicked
    @Override
    public ItemInteractionResult useItemOn(ItemStack pStack, BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHitResult) {
        // Every path returns SUCCESS, even when nothing changes (for example an empty hand on an
        // empty pedestal).
        if(pLevel.getBlockEntity(pPos) instanceof BasePedestalBlockEntity pedestalBlockEntity){
            // Try to place item
            if(pedestalBlockEntity.isEmpty()){
                if(!pStack.isEmpty()){
                    // A one-item copy is what gets stored or passed on, so the held stack is
                    // reduced separately below and keeps the rest of its items.
                    ItemStack stack = pStack.copyWithCount(1);
                    
                    // Check for special actions first
                    boolean specialActionHandled = pedestalBlockEntity.handleSpecialAction(pPlayer, stack);
                    
                    if (!specialActionHandled) {
                        // If no special action, place the item normally
                        pedestalBlockEntity.setItem(0, stack);
                        // Pitch 2.0 marks placing; taking an item uses pitch 1.0.
                        pLevel.playSound(null, pPos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 1.0F, 2.0F);
                        
                        // Players for whom isCreative is true keep their item in both branches.
                        if(!pPlayer.isCreative())
                            pStack.shrink(1);
                    } else {
                        // Special action was handled: consume the item
                        if (!pPlayer.isCreative()) {
                            // Palkia/Dialga turn the Red Chain into a fragmented chain
                            boolean isPalkiaOrDialga = pedestalBlockEntity instanceof PalkiaPedestalBlockEntity || 
                                                     pedestalBlockEntity instanceof DialgaPedestalBlockEntity;
                            
                            // The stack type is tested before shrink(1), because shrinking a
                            // one-item stack empties it and the check would then fail.
                            if (isPalkiaOrDialga && pStack.is(ModItems.RED_CHAIN)) {
                                // For Palkia/Dialga, give fragmented chain instead
                                pStack.shrink(1);
                                ItemStack fragmentedChain = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
                                // Damage equals getMaxDamage, so a chain with a maximum of 100
                                // starts at 100.
                                fragmentedChain.setDamageValue(fragmentedChain.getMaxDamage()); // Fully damage it
                                // If the inventory cannot take the chain, it is dropped at the
                                // player instead of being lost.
                                if (!pPlayer.getInventory().add(fragmentedChain)) {
                                    pPlayer.drop(fragmentedChain, false);
                                }
                            } else {
                                // For other cases, just consume the item
                                pStack.shrink(1);
                            }
                        }
                    }

                    pedestalBlockEntity.setChanged();
                    // Flag 3 both notifies neighbours and sends the change to clients, which is
                    // what lets the renderer show the new item.
                    pLevel.sendBlockUpdated(pPos, pState, pState, 3);
                    return ItemInteractionResult.SUCCESS;
                }
            }
            // Try to take item
            else if(pStack.isEmpty()){
                // Takes one item from slot 0; an empty result means nothing was there, so no sound
                // or update follows.
                ItemStack stack = pedestalBlockEntity.removeItem(0, 1);
                if(!stack.isEmpty()){
                    if(!pPlayer.getInventory().add(stack))
                        pPlayer.drop(stack, false);
                    pLevel.playSound(null, pPos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 1.0F, 1.0F);
                    pedestalBlockEntity.setChanged();
                    pLevel.sendBlockUpdated(pPos, pState, pState, 3);
                    return ItemInteractionResult.SUCCESS;
                }
            }
        }
        return ItemInteractionResult.SUCCESS;
    }
}
