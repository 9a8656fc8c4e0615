/*
 * Stops players who are not in creative mode from placing blocks with a BlockItem at positions
 * that SanctuaryBlock.isBlockPlacementBlocked reports as protected. The hook runs at the head of
 * place and reads the level, the player and the clicked position from the BlockPlaceContext. A
 * blocked result returns InteractionResult.FAIL, so the rest of place is skipped.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public class ItemUseMixin {

    /**
     * The full descriptor selects the place overload that takes a BlockPlaceContext and returns an
     * InteractionResult.
     */
    @Inject(
            method = "place(Lnet/minecraft/world/item/context/BlockPlaceContext;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onPlace(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        Level world = context.getLevel();
        Player player = context.getPlayer();

        // Placements without a player, and players for whom isCreative is true, skip the
        // Sanctuary check.
        if (player != null && !player.isCreative()) {
            BlockPos pos = context.getClickedPos();

            if (SanctuaryBlock.isBlockPlacementBlocked(world, pos)) {
                // The message is sent only when world.isClientSide is true. The placement is refused
                // regardless of that flag.
                if (world.isClientSide) {
                    player.displayClientMessage(
                            Component.literal("This area is protected by a Sanctuary Block. You cannot place blocks here.")
                                    .withStyle(ChatFormatting.RED),
                            true
                    );
                }
                // FAIL is returned on both client and server, so the placement is refused on both
                // even though only the client shows the message.
                cir.setReturnValue(InteractionResult.FAIL);
            }
        }
    }
}
