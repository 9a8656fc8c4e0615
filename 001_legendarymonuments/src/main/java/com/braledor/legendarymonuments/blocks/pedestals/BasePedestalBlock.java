package com.braledor.legendarymonuments.blocks.pedestals;

import com.braledor.legendarymonuments.blocks.pedestals.entity.BasePedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.DialgaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.PalkiaPedestalBlockEntity;
import com.braledor.legendarymonuments.items.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Base for pedestal blocks whose block entity keeps one item in slot 0. Subclasses supply the
 * codec and create the block entity.
 */
public abstract class BasePedestalBlock extends class_2237 {

    // Hitbox base dos pedestais (altura total 0.8125).
    // Nota: a hitbox do Steed Pedestal é definida por SteedPedestalBlock.
    private static final class_265 SHAPE = class_259.method_1081(
            0.125, 0, 0.125,
            0.875, 0.8125, 0.875
    );

    public BasePedestalBlock(class_4970.class_2251 pProps) {
        super(pProps);
    }

    /**
     * Every pedestal uses this box: 2 pixels in from each side and 13 pixels tall (0.8125 × 16).
     */
    @Override
    public class_265 method_9530(class_2680 pState, class_1922 pLevel, class_2338 pPos, class_3726 pContext) {
        return SHAPE;
    }

    protected abstract MapCodec<? extends class_2237> method_53969();

    // Creates the block entity for this block
    @Nullable
    @Override
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);

    @Override
    public class_2464 method_9604(class_2680 pState) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9536(class_2680 pState, class_1937 pLevel, class_2338 pPos, class_2680 pNewState, boolean pMovedByPiston) {
        // Contents drop only when the block itself is replaced, not when only its state changes.
        // super is also called only in that case.
        if (pState.method_26204() != pNewState.method_26204()) {
            class_2586 blockentity = pLevel.method_8321(pPos);
            if (blockentity instanceof BasePedestalBlockEntity) {
                // The drop happens before super, while the block entity can still be read.
                class_1264.method_5451(pLevel, pPos, (BasePedestalBlockEntity) blockentity);
                pLevel.method_8455(pPos, this);
            }
            super.method_9536(pState, pLevel, pPos, pNewState, pMovedByPiston);
        }
    }

    // Called when the block is right-clicked
    @Override
    public class_9062 method_55765(class_1799 pStack, class_2680 pState, class_1937 pLevel, class_2338 pPos, class_1657 pPlayer, class_1268 pHand, class_3965 pHitResult) {
        // Only one path runs per click. An empty pedestal takes the held item, and a filled
        // pedestal gives its item back to an empty hand.
        if(pLevel.method_8321(pPos) instanceof BasePedestalBlockEntity pedestalBlockEntity){
            // Try to place item
            if(pedestalBlockEntity.method_5442()){
                if(!pStack.method_7960()){
                    // A one-item copy goes to the special action and into the slot. The held stack
                    // is reduced separately below.
                    class_1799 stack = pStack.method_46651(1);
                    
                    // Check for special actions first
                    boolean specialActionHandled = pedestalBlockEntity.handleSpecialAction(pPlayer, stack);
                    
                    // A false return also covers a refused or failed special action, and in that
                    // case the item is placed on the pedestal normally.
                    if (!specialActionHandled) {
                        // If no special action, place the item normally
                        pedestalBlockEntity.method_5447(0, stack);
                        // Placing plays at pitch 2.0 and taking at 1.0.
                        pLevel.method_8396(null, pPos, class_3417.field_15197, class_3419.field_15245, 1.0F, 2.0F);
                        
                        // Players for whom method_7337 is true keep their item in both branches.
                        if(!pPlayer.method_7337())
                            pStack.method_7934(1);
                    } else {
                        // Special action was handled: consume the item
                        if (!pPlayer.method_7337()) {
                            // Palkia/Dialga turn the Red Chain into a fragmented chain
                            boolean isPalkiaOrDialga = pedestalBlockEntity instanceof PalkiaPedestalBlockEntity || 
                                                     pedestalBlockEntity instanceof DialgaPedestalBlockEntity;
                            
                            if (isPalkiaOrDialga && pStack.method_31574(ModItems.RED_CHAIN)) {
                                // For Palkia/Dialga, give fragmented chain instead
                                pStack.method_7934(1);
                                class_1799 fragmentedChain = new class_1799(ModItems.FRAGMENTED_RED_CHAIN);
                                fragmentedChain.method_7974(fragmentedChain.method_7936()); // Fully damage it
                                // If the inventory cannot take the chain, it is dropped at the
                                // player.
                                if (!pPlayer.method_31548().method_7394(fragmentedChain)) {
                                    pPlayer.method_7328(fragmentedChain, false);
                                }
                            } else {
                                // For other cases, just consume the item
                                pStack.method_7934(1);
                            }
                        }
                    }

                    // The block entity is marked as changed and a block update is sent with flag
                    // 3, so clients redraw the stored item.
                    pedestalBlockEntity.method_5431();
                    pLevel.method_8413(pPos, pState, pState, 3);
                    return class_9062.field_47728;
                }
            }
            // Try to take item
            else if(pStack.method_7960()){
                class_1799 stack = pedestalBlockEntity.method_5434(0, 1);
                if(!stack.method_7960()){
                    if(!pPlayer.method_31548().method_7394(stack))
                        pPlayer.method_7328(stack, false);
                    pLevel.method_8396(null, pPos, class_3417.field_15197, class_3419.field_15245, 1.0F, 1.0F);
                    pedestalBlockEntity.method_5431();
                    pLevel.method_8413(pPos, pState, pState, 3);
                    return class_9062.field_47728;
                }
            }
        }
        // Every path returns the same result, including a click that changes nothing.
        return class_9062.field_47728;
    }
}
