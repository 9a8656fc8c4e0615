/*
 * Stops players who are not in creative mode from breaking blocks at positions that
 * SanctuaryBlock.isBlockBreakingBlocked reports as protected. The hook runs at the head of
 * ServerPlayerGameMode.destroyBlock. When the position is blocked, it shows a red message and
 * makes the method return false before any of its own code runs.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.blocks.SanctuaryBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public class BlockEventMixin {
    /**
     * Shadowed from ServerPlayerGameMode, this is the player whose block actions this instance
     * handles. It supplies the creative check, the level to test and the target of the message.
     */
    @Shadow @Final protected ServerPlayer player;

    @Inject(
            method = "destroyBlock",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onDestroyBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Players for whom isCreative is true skip the Sanctuary check entirely.
        if (!this.player.isCreative()) {
            if (SanctuaryBlock.isBlockBreakingBlocked(this.player.level(), pos)) {
                this.player.displayClientMessage(
                        Component.literal("This area is protected by a Sanctuary Block. You cannot break blocks here.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
                // Setting a return value on a cancellable HEAD callback ends destroyBlock at once,
                // so the block stays and the caller gets false.
                cir.setReturnValue(false);
            }
        }
    }
}
