package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.GameTestBase;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A player placing and clicking blocks in the overworld (x 13000-13999). */
abstract class PlacingTestBase extends GameTestBase {
    static ServerLevel level() {
        return game.server.overworld();
    }

    /** The shared player, reset: survival, empty inventory and chat, on foot, standing at pos looking along yaw. */
    static void resetPlayerAt(BlockPos pos, float yaw) {
        game.player.stopRiding();
        resetSharedPlayer();
        game.player.teleportTo(level(), pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0);
    }

    static void set(BlockPos pos, Block block) {
        set(pos, block.defaultBlockState());
    }

    static void set(BlockPos pos, BlockState state) {
        level().setBlock(pos, state, Block.UPDATE_ALL);
    }

    static BlockState at(BlockPos pos) {
        return level().getBlockState(pos);
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    /** Right-click on a face of the block at pos with the stack in the main hand (the item's useOn). */
    static InteractionResult useOn(BlockPos pos, Direction face, ItemStack stack) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND, hit(pos, face)));
    }

    /** Right-click on the block at pos with whatever is in hand, reaching the block's useWithoutItem. */
    static InteractionResult click(BlockPos pos) {
        return at(pos).useWithoutItem(level(), game.player, hit(pos, Direction.UP));
    }
}
