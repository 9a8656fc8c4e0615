/*
 * Farmland built on vanilla FarmBlock where every way back to plain soil goes through
 * turnToThalicDirt. That happens on placement where it could not survive, on a scheduled tick once
 * it can no longer survive, on a random tick that finds it dry and bare, and on a heavy enough
 * fall. randomTick replaces FarmBlock's moisture handling with its own rain check and water scan
 * from isNearWater.
 */
package com.braledor.legendarymonuments.blocks.thalic;

import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Farmland made by a hoe on thalic dirt; shaderoot carrots grow only here. Wherever vanilla
 * farmland turns back into dirt (covered, dried out with no crop, trampled) this turns back into
 * thalic dirt.
 */
public class ThalicFarmlandBlock extends FarmBlock {

    public ThalicFarmlandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // canSurvive is FarmBlock's rule, so placing with a solid block above gives thalic dirt
        // instead of farmland.
        BlockState state = defaultBlockState();
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : ModBlocks.THALIC_DIRT.defaultBlockState();
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // FarmBlock's updateShape schedules this tick when the block above changes to one it
        // cannot survive under.
        if (!state.canSurvive(level, pos)) {
            turnToThalicDirt(level, pos);
        }
    }

    /** Moisture rises to 7 near water or in rain and otherwise falls by one; dry and bare, it reverts. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // MOISTURE runs from 0 to 7.
        int moisture = state.getValue(MOISTURE);
        // Rain is checked at the block above, the same cell a crop would occupy.
        if (isNearWater(level, pos) || level.isRainingAt(pos.above())) {
            // Wet farmland jumps straight to 7 rather than rising by one. Flag 2 sends the change
            // to clients without neighbour updates.
            if (moisture < 7) level.setBlock(pos, state.setValue(MOISTURE, 7), 2);
        } else if (moisture > 0) {
            // For example, moisture 3 with no water or rain drops to 2. From 7 it takes seven dry
            // random ticks to reach 0, and only a later tick can revert the block.
            level.setBlock(pos, state.setValue(MOISTURE, moisture - 1), 2);
        } else if (!level.getBlockState(pos.above()).is(BlockTags.MAINTAINS_FARMLAND)) {
            turnToThalicDirt(level, pos);
        }
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // The chance is fallDistance minus 0.5: a fall of 1.0 gives 50 percent and 1.5 or more
        // always succeeds. Only living entities whose width squared times height exceeds 0.512
        // count; a player at 0.6 by 0.6 by 1.8 gives 0.648 and qualifies.
        if (!level.isClientSide && level.random.nextFloat() < fallDistance - 0.5F && entity instanceof LivingEntity
                && entity.getBbWidth() * entity.getBbWidth() * entity.getBbHeight() > 0.512F) {
            turnToThalicDirt(level, pos);
        }
        // super.fallOn is not called, since FarmBlock's version would turn the block into vanilla
        // dirt, so fall damage is applied here whether or not the block reverted.
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }

    private static boolean isNearWater(LevelReader level, BlockPos pos) {
        // Scans a 9 by 2 by 9 box, the block's own level and the one above, 162 cells in all, and
        // returns at the first water found.
        for (BlockPos near : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 1, 4))) {
            if (level.getFluidState(near).is(FluidTags.WATER)) return true;
        }
        return false;
    }

    private static void turnToThalicDirt(Level level, BlockPos pos) {
        // setBlockAndUpdate uses flag 3, notifying neighbours and clients.
        level.setBlockAndUpdate(pos, ModBlocks.THALIC_DIRT.defaultBlockState());
    }
}
