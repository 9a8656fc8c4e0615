// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
        // Here and in canPlace, uses the context-free canBeReplaced(), which ignores the held
        // item; Minecraft passes this context, so a slab can join the clicked slab.
        this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }

    public Direction getNearestLookingDirection() {
        Player player = getPlayer();
        if (player == null) return Direction.DOWN;
        Vec3 look = player.getLookAngle();
        return Direction.getNearest(look.x, look.y, look.z);
    }
}
