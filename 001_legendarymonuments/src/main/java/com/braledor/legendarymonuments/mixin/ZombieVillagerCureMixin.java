/*
 * When a zombie villager finishes converting, spawns one Essence of Altruism item entity at the
 * zombie's position, half a block above its feet, in addition to whatever the conversion itself
 * produces.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ZombieVillager.class)
public abstract class ZombieVillagerCureMixin {

    /**
     * TAIL runs this after the conversion body, and the coordinates are read from this zombie
     * instance at that point.
     */
    @Inject(method = "finishConversion", at = @At("TAIL"))
    private void legendarymonuments$dropAltruismEssence(ServerLevel level, CallbackInfo ci) {
        ZombieVillager zombie = (ZombieVillager) (Object) this;
        level.addFreshEntity(new ItemEntity(level,
                zombie.getX(), zombie.getY() + 0.5, zombie.getZ(),
                new ItemStack(ModItems.ESSENCE_OF_ALTRUISM)));
    }
}
