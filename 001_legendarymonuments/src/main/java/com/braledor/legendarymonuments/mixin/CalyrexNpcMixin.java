/*
 * Hooks every Cobblemon NPCEntity so that CalyrexNpcManager gets a call after each tick and a
 * first chance at each interaction. NPCs that isCalyrexNpc accepts become immune to all damage and
 * cannot be pushed. For other NPCs, and for interactions the manager declines, the original
 * methods run unchanged.
 */
package com.braledor.legendarymonuments.mixin;

import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.braledor.legendarymonuments.entities.CalyrexNpcManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NPCEntity.class)
public class CalyrexNpcMixin {
    /**
     * Runs after the NPC's own tick, for every NPCEntity, not only Calyrex ones.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void legendarymonuments$tick(CallbackInfo ci) {
        CalyrexNpcManager.tick((NPCEntity) (Object) this);
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void legendarymonuments$mobInteract(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        NPCEntity npc = (NPCEntity) (Object) this;
        // When the manager handles the interaction, the original mobInteract is skipped;
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        if (CalyrexNpcManager.handleInteraction(npc, player, hand)) {
            cir.setReturnValue(InteractionResult.sidedSuccess(player.level().isClientSide));
        }
    }

    @Inject(method = "isInvulnerableTo", at = @At("HEAD"), cancellable = true)
    private void legendarymonuments$isInvulnerableTo(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // Returns true for every damage source, so a Calyrex NPC cannot be hurt by anything that
        // checks isInvulnerableTo.
        if (CalyrexNpcManager.isCalyrexNpc((Entity) (Object) this)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Returning false at HEAD keeps Calyrex NPCs from being pushed by other entities.
     */
    @Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
    private void legendarymonuments$isPushable(CallbackInfoReturnable<Boolean> cir) {
        if (CalyrexNpcManager.isCalyrexNpc((Entity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
