/*
 * A decorative block that hangs beneath a solid block and periodically gives nearby players the
 * lucid dreaming effect. Placing it on the server schedules a first tick after 20 ticks. Each tick
 * applies the effect and schedules the next tick 100 ticks later, so the loop repeats for as long
 * as the block stays. A neighbour change re-runs canSurvive and breaks the block once the block
 * above is no longer solid.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.effects.ModEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class DreamCatcherBlock extends Block {
    public DreamCatcherBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * When the neighbour on a side is another catcher, that shared face is not drawn.
     */
    @Override
    public boolean skipRendering(BlockState ownState, BlockState other, Direction attachingSide) {
        if (other.is(this)) {
            return true;
        }
        return super.skipRendering(ownState, other, attachingSide);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }
    /**
     * A value of 1.0 means no ambient-occlusion darkening is applied where other blocks touch this
     * one.
     */
    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        return 1.0F;
    }

    // Hangs from the block above, so that block must be solid
    @Override
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        return world.getBlockState(pos.above()).isSolid();
    }

    @Override
    public void onRemove(BlockState oldState, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Block-removal handling in super runs only when the block type actually changes, not when
        // only this block's state changes.
        if (!oldState.is(newState.getBlock())) {
            super.onRemove(oldState, world, pos, newState, isMoving);
        }
    }

    @Override
    public void neighborChanged(BlockState state, Level world, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean notify) {
        // Once the block above fails canSurvive, the catcher removes itself.
        if (!this.canSurvive(state, world, pos)) {
            // Passing true drops the block as an item, just as breaking it would.
            world.destroyBlock(pos, true);
        }
    }

    @Override
    public void onPlace(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean notify) {
        // Only the server schedules ticks; the client never starts the effect loop.
        if (!world.isClientSide()) {
            world.scheduleTick(pos, this, 20);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        applyDreamCatcherEffect(world, pos);
        // The effect lasts 240 ticks and is reapplied every 100, so a player who stays in range
        // keeps it without a gap.
        world.scheduleTick(pos, this, 100);
    }

    private void applyDreamCatcherEffect(ServerLevel world, BlockPos catcherPos) {
        int radius = 8;
        // inflate(8) on the unit box of the position gives a cube 17 blocks wide: a catcher at x=0
        // reaches from x=-8 up to x=9, and the same holds for y and z.
        AABB effectArea = new AABB(catcherPos).inflate(radius);
        List<Player> players = world.getEntitiesOfClass(Player.class, effectArea, player -> true);

        for (Player player : players) {
            // Arguments after the effect are duration 240 ticks, amplifier 0 (level I), not
            // ambient, particles visible and icon shown.
            MobEffectInstance dreamEffect = new MobEffectInstance(
                    ModEffects.LUCID_DREAMING_HOLDER,
                    240,
                    0,
                    false,
                    true,
                    true
            );
            player.addEffect(dreamEffect);
        }
    }
}
