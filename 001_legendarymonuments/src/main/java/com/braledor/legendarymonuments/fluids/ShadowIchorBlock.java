/*
 * Liquid block for shadow ichor that gives wither to living entities inside it on the server and
 * keeps the normal liquid block handling.
 */
package com.braledor.legendarymonuments.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class ShadowIchorBlock extends LiquidBlock {

    /**
     * Reads ModFluids.SHADOW_ICHOR_SOURCE at construction, so ModFluids.init must run first;
     * otherwise a null fluid is passed to LiquidBlock.
     */
    public ShadowIchorBlock() {
        super((FlowingFluid) ModFluids.SHADOW_ICHOR_SOURCE, BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BLACK)
                .replaceable()
                .noCollission()
                .strength(100.0f)
                .noLootTable()
                .liquid()
                .pushReaction(PushReaction.DESTROY));
    }

    // Keeps living entities inside the ichor afflicted, refreshing the effect before it runs out
    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Effects are applied only on the server and only to living entities.
        if (!level.isClientSide && entity instanceof LivingEntity livingEntity) {
            MobEffectInstance existing =
                    livingEntity.getEffect(MobEffects.WITHER);
            // With 39 ticks of wither left an entity gets a new 100-tick, level 0 effect, while 40
            // or more is left alone, so the effect is not restarted every tick.
            if (existing == null || existing.getDuration() < 40) {
                livingEntity.addEffect(new MobEffectInstance(
                        MobEffects.WITHER, 100, 0));
            }
        }
        // Runs for every entity on both sides to keep the normal liquid behaviour.
        super.entityInside(state, level, pos, entity);
    }
}
