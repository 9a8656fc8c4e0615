package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BlockEventMixin {
    @Shadow @Final protected class_3222 field_14008;

    @Inject(
            method = "destroyBlock",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onDestroyBlock(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // Players for whom method_7337 is true skip the Sanctuary check entirely.
        if (!this.field_14008.method_7337()) {
            if (SanctuaryBlock.isBlockBreakingBlocked(this.field_14008.method_37908(), pos)) {
                this.field_14008.method_7353(
                        class_2561.method_43470("This area is protected by a Sanctuary Block. You cannot break blocks here.")
                                .method_27692(class_124.field_1061),
                        true
                );
                // The red message goes only to the breaking player. Returning false at HEAD stops
                // destroyBlock before the block is touched.
                cir.setReturnValue(false);
            }
        }
    }
}
