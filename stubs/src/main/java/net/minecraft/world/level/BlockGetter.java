// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Walks the ray block by block and returns the first block that stops it, with the face it entered through. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double stepX = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double stepY = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double stepZ = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double nextX = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.x : from.x - x) * stepX;
        double nextY = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.y : from.y - y) * stepY;
        double nextZ = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.z : from.z - z) * stepZ;
        Direction face = Direction.getNearest(-dx, -dy, -dz);
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            // Each stopping block counts as a full cube, so the hit point is where the ray enters
            // its cell; Minecraft clips against the collision, outline or visual shape and the
            // fluid shape, so a ray can pass over a slab there.
            if (context.stopsAt(getBlockState(pos))) return new BlockHitResult(from.add(dx * t, dy * t, dz * t), face, pos, t == 0);
            if (nextX < nextY && nextX < nextZ) {
                t = nextX;
                nextX += stepX;
                x += sx;
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (nextY < nextZ) {
                t = nextY;
                nextY += stepY;
                y += sy;
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = nextZ;
                nextZ += stepZ;
                z += sz;
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(-dx, -dy, -dz), BlockPos.containing(to));
    }
}
