package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class ItemUseMixin {

    @Inject(
            method = "place(Lnet/minecraft/world/item/context/BlockPlaceContext;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();

        // Placements without a player, and players for whom method_7337 is true, skip the
        // Sanctuary check.
        if (player != null && !player.method_7337()) {
            class_2338 pos = context.method_8037();

            if (SanctuaryBlock.isBlockPlacementBlocked(world, pos)) {
                // The message is sent only when world.field_9236 is true. The placement is refused
                // regardless of that flag.
                if (world.field_9236) {
                    player.method_7353(
                            class_2561.method_43470("This area is protected by a Sanctuary Block. You cannot place blocks here.")
                                    .method_27692(class_124.field_1061),
                            true
                    );
                }
                // Returning at HEAD means place never runs for a protected position.
                cir.setReturnValue(class_1269.field_5814);
            }
        }
    }
}
