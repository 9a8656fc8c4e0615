/*
 * A temple lock that clears its listed blocks in a radius-3 wall across its facing through the
 * base class's delayed tick. On activation it first scans a large box for Hoopa boss summon
 * markers and averages their positions into an anchor. It then passes the markers and the anchor
 * to HoopaBossSummonBlock and removes the markers only if that call reports success.
 */
package com.braledor.legendarymonuments.blocks.locks;

import com.braledor.legendarymonuments.blocks.HoopaBossSummonBlock;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class TempleLockBlock extends AreaClearingLockBlock {
    /**
     * The codec instance has no keys and no breakable ids.
     */
    public static final MapCodec<TempleLockBlock> CODEC = MapCodec.unit(
            () -> new TempleLockBlock(new Item[0], new ResourceLocation[0])
    );

    public TempleLockBlock(Item[] items, ResourceLocation[] breakableBlockIds) {
        super(items, breakableBlockIds, 3, false);
    }

    @Override
    public MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onActivated(ServerLevel world, BlockPos pos, BlockState state) {
        // The search box is 65 blocks across in X and Z and up to 49 tall, clipped only
        // vertically: at most 65 × 49 × 65 = 207,025 positions.
        int horizontalRadius = 32;
        int verticalRadius = 24;
        int minX = pos.getX() - horizontalRadius;
        int maxX = pos.getX() + horizontalRadius;
        int minY = Math.max(world.getMinBuildHeight(), pos.getY() - verticalRadius);
        int maxY = Math.min(world.getMaxBuildHeight() - 1, pos.getY() + verticalRadius);
        int minZ = pos.getZ() - horizontalRadius;
        int maxZ = pos.getZ() + horizontalRadius;

        List<BlockPos> summonMarkers = new ArrayList<>();
        // Coordinate sums are longs so that adding many markers cannot overflow an int.
        long totalX = 0L;
        long totalY = 0L;
        long totalZ = 0L;
        // One mutable position is reused for the scan; immutable() copies it before it is stored,
        // since the next step changes it.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutable.set(x, y, z);
                    if (world.getBlockState(mutable).is(ModBlocks.HOOPA_BOSS_SUMMON)) {
                        BlockPos markerPos = mutable.immutable();
                        summonMarkers.add(markerPos);
                        totalX += markerPos.getX();
                        totalY += markerPos.getY();
                        totalZ += markerPos.getZ();
                    }
                }
            }
        }

        // With no markers found, nothing is spawned and nothing is removed.
        if (summonMarkers.isEmpty()) {
            return;
        }

        BlockPos fallbackAnchor = pos.above();
        if (!summonMarkers.isEmpty()) {
            int count = summonMarkers.size();
            // The anchor is the rounded mean of the markers: x values 10 and 13 average 11.5,
            // which rounds to 12; Math.round rounds halves toward positive infinity, so -11.5
            // becomes -11.
            fallbackAnchor = new BlockPos(
                    Math.toIntExact(Math.round((double) totalX / (double) count)),
                    Math.toIntExact(Math.round((double) totalY / (double) count)),
                    Math.toIntExact(Math.round((double) totalZ / (double) count))
            );
        }
        // The markers are removed only when the spawn call returns true; otherwise they stay in
        // place.
        if (HoopaBossSummonBlock.spawnHoopaFromMarkers(world, summonMarkers, fallbackAnchor)) {
            for (BlockPos markerToClear : summonMarkers) {
                world.removeBlock(markerToClear, false);
            }
        }
    }
}
