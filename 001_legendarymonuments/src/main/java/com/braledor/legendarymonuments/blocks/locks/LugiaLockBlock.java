/*
 * A lock opened by the Lugia key that replaces the base clearing tick with two passes of its own.
 * The first pass removes wickered light blue wool within 50 blocks in a cube, and the second
 * removes harsh quilted light blue wool within 6 blocks. After both passes the lock destroys
 * itself. Key use, activation and the 40-tick delay come from the base class.
 */
package com.braledor.legendarymonuments.blocks.locks;

import com.braledor.legendarymonuments.items.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class LugiaLockBlock extends AreaClearingLockBlock {
    /**
     * Both ids are in the "chipped" namespace; a block with any other id is never matched by the
     * passes below.
     */
    private static final ResourceLocation WICKERED_LIGHT_BLUE_WOOL =
            ResourceLocation.fromNamespaceAndPath("chipped", "wickered_light_blue_wool");
    private static final ResourceLocation HARSH_QUILTED_LIGHT_BLUE_WOOL =
            ResourceLocation.fromNamespaceAndPath("chipped", "harsh_quilted_light_blue_wool");
    /**
     * The constructor takes no arguments, so the codec yields a fully configured lock.
     */
    public static final MapCodec<LugiaLockBlock> CODEC = MapCodec.unit(LugiaLockBlock::new);

    public LugiaLockBlock() {
        super(new Item[]{ModItems.LUGIA_KEY},
                new ResourceLocation[]{WICKERED_LIGHT_BLUE_WOOL, HARSH_QUILTED_LIGHT_BLUE_WOOL},
                0, false);
    }

    @Override
    public MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        // The first pass covers 101 × 101 columns up to 101 blocks tall, about 1,030,301 positions
        // in a single tick, and removes only the wickered wool.
        int minY50 = Math.max(world.getMinBuildHeight(), pos.getY() - 50);
        int maxY50 = Math.min(world.getMaxBuildHeight() - 1, pos.getY() + 50);
        for (int x = pos.getX() - 50; x <= pos.getX() + 50; x++) {
            for (int y = minY50; y <= maxY50; y++) {
                for (int z = pos.getZ() - 50; z <= pos.getZ() + 50; z++) {
                    BlockPos target = new BlockPos(x, y, z);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(world.getBlockState(target).getBlock());
                    if (WICKERED_LIGHT_BLUE_WOOL.equals(id)) {
                        world.destroyBlock(target, false);
                    }
                }
            }
        }

        // The second pass has radius 6, 13 × 13 × 13 = 2197 positions, and removes only the harsh
        // quilted wool.
        int minY6 = Math.max(world.getMinBuildHeight(), pos.getY() - 6);
        int maxY6 = Math.min(world.getMaxBuildHeight() - 1, pos.getY() + 6);
        for (int x = pos.getX() - 6; x <= pos.getX() + 6; x++) {
            for (int y = minY6; y <= maxY6; y++) {
                for (int z = pos.getZ() - 6; z <= pos.getZ() + 6; z++) {
                    BlockPos target = new BlockPos(x, y, z);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(world.getBlockState(target).getBlock());
                    if (HARSH_QUILTED_LIGHT_BLUE_WOOL.equals(id)) {
                        world.destroyBlock(target, false);
                    }
                }
            }
        }
        // As in the base tick, the lock removes itself last and drops nothing.
        world.destroyBlock(pos, false);
    }
}
