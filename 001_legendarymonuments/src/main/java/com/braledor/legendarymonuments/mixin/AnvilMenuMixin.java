package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public class AnvilMenuMixin {
    
    @Shadow @Final private DataSlot cost;
    
    @Shadow private int repairItemCountCost;
    
    @Shadow @Nullable private String itemName;
    
    /**
     * Runs before vanilla for Red Chain items. Cancelling skips vanilla cost and rename handling
     * entirely.
     */
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void handleRedChainRepair(CallbackInfo ci) {
        AnvilMenu handler = (AnvilMenu)(Object)this;
        ItemStack leftStack = handler.getSlot(0).getItem();
        ItemStack rightStack = handler.getSlot(1).getItem();
        
        // Check if left slot has Fragmented Red Chain and right slot has Origin Ingot
        if (leftStack.is(ModItems.FRAGMENTED_RED_CHAIN) && rightStack.is(ModItems.ORIGIN_INGOT)) {
            // Calculate how many ingots we can use (max 10)
            int ingotCount = Math.min(rightStack.getCount(), 10);
            int durabilityToRestore = ingotCount * 10;
            
            // Calculate current durability and new durability
            int currentDamage = leftStack.getDamageValue();
            // Clamped at 0. Damage 25 with 3 ingots gives 0, which turns the item into RED_CHAIN.
            int newDamage = Math.max(0, currentDamage - durabilityToRestore);
            
            // Create repaired item - if fully repaired (damage == 0), convert to regular Red Chain
            ItemStack result;
            // applyComponents below copies the left stack's damage over this value, so newDamage
            // is set again after it.
            if (newDamage <= 0) {
                // Fully repaired - create regular Red Chain
                result = new ItemStack(ModItems.RED_CHAIN);
                result.setDamageValue(0);
            } else {
                // Still fragmented - keep as Fragmented Red Chain
                result = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
                result.setDamageValue(newDamage);
            }

            // Preserve all data/components (NBT, enchantments, etc.) from the original
            result.applyComponents(leftStack.getComponentsPatch());

            // Apply damage change after copying components so vanilla doesn't reset it
            result.setDamageValue(newDamage);
            
            // Handle custom naming if present
            int namingCost = 0;
            // An empty name leaves the name as is. A whitespace-only name removes the custom name.
            // A name that differs from the current one is applied. Either change adds 1 level.
            if (this.itemName != null && !this.itemName.isEmpty()) {
                if (this.itemName.trim().isEmpty()) {
                    result.remove(DataComponents.CUSTOM_NAME);
                    namingCost = 1;
                } else if (!this.itemName.equals(leftStack.getHoverName().getString())) {
                    result.set(DataComponents.CUSTOM_NAME, 
                             Component.literal(this.itemName));
                    namingCost = 1;
                }
            }
            
            // Set experience cost (player pays ingots + naming cost)
            this.cost.set(Math.max(1, ingotCount + namingCost));
            // Cost is ingots plus naming, at least 1: 3 ingots and a rename cost 4 levels.
            // repairItemCountCost is how many ingots the right slot loses when the result is
            // taken.
            this.repairItemCountCost = ingotCount; // Amount of ingots consumed
            
            // Always set result (never null when there's a valid operation)
            handler.getSlot(2).set(result);
            // Cancel so vanilla createResult does not overwrite this result.
            ci.cancel();
            return;
        }
        
        // For all other cases involving Red Chain items
        if (leftStack.is(ModItems.RED_CHAIN) || leftStack.is(ModItems.FRAGMENTED_RED_CHAIN)) {
            // Red Chain: force no result (completely disable)
            if (leftStack.is(ModItems.RED_CHAIN)) {
                // A plain Red Chain never yields an anvil result, whatever is in the right slot.
                this.cost.set(0);
                this.repairItemCountCost = 0;
                handler.getSlot(2).set(ItemStack.EMPTY);
                ci.cancel();
                return;
            }
            
            // Fragmented Red Chain without Origin Ingot: disable result
            if (!rightStack.is(ModItems.ORIGIN_INGOT)) {
                // A fragmented chain with an ingot returned above, so this case only blocks other
                // right-slot items.
                this.cost.set(0);
                this.repairItemCountCost = 0;
                handler.getSlot(2).set(ItemStack.EMPTY);
                ci.cancel();
            }
        }
    }
}
