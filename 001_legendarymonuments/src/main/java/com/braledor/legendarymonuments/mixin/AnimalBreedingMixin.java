/*
 * Once a bred baby animal has been spawned, rolls a configured chance and may drop one Essence of
 * Love item at the child's position.
 */
package com.braledor.legendarymonuments.mixin;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Animal.class)
public abstract class AnimalBreedingMixin {
    
    /**
     * The TAIL injection runs after the body of finalizeSpawnChildFromBreeding.
     */
    @Inject(method = "finalizeSpawnChildFromBreeding", at = @At("TAIL"))
    private void legendarymonuments$dropLoveEssence(ServerLevel level, Animal partner, AgeableMob child, CallbackInfo ci) {
        if (child != null) {
            // Configurable chance to drop Essence of Love from breeding animals
            if (level.getRandom().nextDouble() < GameplayConfig.loveEssenceDropChance())
            {
                child.spawnAtLocation(new ItemStack(ModItems.ESSENCE_OF_LOVE));
            }
        }
    }
}
