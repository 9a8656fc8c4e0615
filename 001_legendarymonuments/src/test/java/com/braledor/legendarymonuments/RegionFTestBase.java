package com.braledor.legendarymonuments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Setup for the tests played in the overworld strip x 15000-15999: the shared player reset there, a click on a block face. */
public abstract class RegionFTestBase extends GameTestBase {
    protected static final int X = 15500;

    protected static ServerLevel level() {
        return game.server.overworld();
    }

    /** The player back in the overworld at (15500.5, 80, z + 0.5) facing +z, survival, empty inventory and chat; the strip's entities gone. */
    protected static ServerPlayer resetPlayer(int z) {
        game.player.teleportTo(level(), X + 0.5, 80, z + 0.5, 0, 0);
        ServerPlayer player = resetSharedPlayer();
        player.setDeltaMovement(Vec3.ZERO);
        discardEntities(new AABB(15000, -64, -3e7, 16000, 400, 3e7));
        return player;
    }

    /** The player's right-click with the stack in the main hand on the given face of the block at pos. */
    protected static UseOnContext click(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }
}
