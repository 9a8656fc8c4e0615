package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1856.class)
public class IngredientMixin {

    @Inject(method = "test", at = @At("RETURN"), cancellable = true)
    private void onTest(class_1799 itemStack, CallbackInfoReturnable<Boolean> cir) {
        // Only failed matches are reconsidered, so an existing match is never turned off.
        if (cir.getReturnValue()) return; // already matched

        class_1792 item = itemStack.method_7909();
        if (item == ModItems.DREAM_STRING) {
            // Check if this ingredient would match a plain string
            class_1856 self = (class_1856)(Object)this;
            // DREAM_STRING matches exactly where a class_1802.field_8276 stack would. Any
            // ingredient that does not accept that stack still rejects it.
            boolean matchesString = self.method_8093(new class_1799(class_1802.field_8276));

            if (matchesString) {
                cir.setReturnValue(true);
            }
        }
    }
}
