package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Ingredient.class)
public class IngredientMixin {

    @Inject(method = "test", at = @At("RETURN"), cancellable = true)
    private void onTest(ItemStack itemStack, CallbackInfoReturnable<Boolean> cir) {
        // Only failed matches are reconsidered, so an existing match is never turned off.
        if (cir.getReturnValue()) return; // already matched

        Item item = itemStack.getItem();
        if (item == ModItems.DREAM_STRING) {
            // Check if this ingredient would match a plain string
            Ingredient self = (Ingredient)(Object)this;
            // DREAM_STRING matches exactly where a Items.STRING stack would. Any
            // ingredient that does not accept that stack still rejects it.
            boolean matchesString = self.test(new ItemStack(Items.STRING));

            if (matchesString) {
                cir.setReturnValue(true);
            }
        }
    }
}
