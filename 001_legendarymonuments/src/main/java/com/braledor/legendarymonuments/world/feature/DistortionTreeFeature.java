/*
 * Generates a small tree during world generation. place picks a height, checks for ground and then
 * for clearance with hasSpace, and only then writes the log column and three leaf discs through
 * placeLeafDisc. register() must put the shared instance into the FEATURE registry before any
 * configured feature refers to it by id.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A distortion tree: a trunk of DISTORTION_LOG 5 to 7 high under a canopy of DISTORTION_LEAVES,
 * two layers of radius 2 and a top of radius 1, corners left open.
 */
public class DistortionTreeFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * One shared instance; the same object is registered and used for every placement.
     */
    public static final Feature<NoneFeatureConfiguration> DISTORTION_TREE_FEATURE =
            new DistortionTreeFeature();

    public DistortionTreeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_tree"),
                DISTORTION_TREE_FEATURE
        );
        // Logged once per call to register().
        LegendaryMonuments.LOGGER.info("Registered DistortionTree feature");
    }

    /**
     * Places nothing and returns false when the origin has no ground under it or the tree does not
     * fit.
     */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        // nextInt(3) yields 0 to 2, so the height is 5, 6 or 7.
        int height = 5 + random.nextInt(3);
        if (world.getBlockState(origin.below()).isAir() || !hasSpace(world, origin, height)) return false;

        for (int y = 0; y < height; y++) {
            // Flag 3 notifies neighbours and clients. The origin itself becomes the lowest log.
            world.setBlock(origin.above(y), ModBlocks.DISTORTION_LOG.defaultBlockState(), 3);
        }
        // top is the highest log. For height 5, the logs fill y 0 to 4, and the discs sit at y 3
        // and 4 with radius 2 and at y 5 with radius 1.
        BlockPos top = origin.above(height - 1);
        placeLeafDisc(world, top.below(), 2);
        placeLeafDisc(world, top, 2);
        placeLeafDisc(world, top.above(), 1);
        return true;
    }

    private static boolean hasSpace(WorldGenLevel world, BlockPos origin, int height) {
        for (int y = 0; y <= height; y++) {
            // Only the trunk column is checked for the lower rows, and a 5 by 5 square for the top
            // three rows, y from height-2 to height. These are the rows the discs fill; for height
            // 6, rows 0 to 3 are checked as a column and rows 4, 5 and 6 as squares. The radius 1
            // top row is also checked at radius 2.
            int radius = y >= height - 2 ? 2 : 0;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockState state = world.getBlockState(origin.offset(dx, y, dz));
                    // Replaceable blocks such as grass pass this check, but placeLeafDisc only
                    // fills air, so those blocks stay where leaves would otherwise go.
                    if (!state.isAir() && !state.canBeReplaced()) return false;
                }
            }
        }
        return true;
    }

    /** Leaves around the trunk, skipping the trunk itself and the four corners. */
    private static void placeLeafDisc(WorldGenLevel world, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Radius 2 covers 25 cells less the 4 corners, 21 in all. Radius 1 leaves 5 cells
                // in a plus shape.
                if (Math.abs(dx) == radius && Math.abs(dz) == radius) continue;
                BlockPos pos = center.offset(dx, 0, dz);
                // Only air is filled, so the log at the disc's centre and any existing blocks are
                // kept.
                if (world.getBlockState(pos).isAir()) {
                    world.setBlock(pos, ModBlocks.DISTORTION_LEAVES.defaultBlockState(), 3);
                }
            }
        }
    }
}
