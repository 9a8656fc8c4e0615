/*
 * Places a single footprint block on the ground surface near a world-generation origin. place
 * picks random columns within 4 blocks sideways, moves each to the surface from the heightmap, and
 * stops at the first spot that passes the floor checks. It then places one of three footprint
 * blocks chosen at random. The shared instance is registered under
 * legendarymonuments:footprint_feature.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class FootprintFeature extends Feature<NoneFeatureConfiguration> {

    public static final Feature<NoneFeatureConfiguration> INSTANCE =
            new FootprintFeature();

    private FootprintFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath(
                        "legendarymonuments",
                        "footprint_feature"),
                INSTANCE
        );
        LegendaryMonuments.LOGGER.info("Registered footprint feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        BlockPos pos = context.origin();
        RandomSource random = context.random();

        BlockPos placePos = null;
        // At most 12 attempts; x and z offsets run from -4 to +4 and the origin's y is replaced by
        // the surface height.
        for (int tries = 0; tries < 12 && placePos == null; tries++) {
            BlockPos tryPos = pos.offset(
                    random.nextInt(9) - 4,
                    0,
                    random.nextInt(9) - 4
            );

            tryPos = getTopSolidBlock(world, tryPos);

            if (isValidFootprintPosition(world, tryPos)) {
                placePos = tryPos;
            }
        }

        // Returning false reports that no attempt found a usable spot.
        if (placePos == null) return false;

        placeRandomFootprint(world, placePos, random);

        return true;
    }

    /**
     * The heightmap ignores leaves, so the result is the first position above the top non-leaf
     * blocking block, for example the ground beneath a tree canopy rather than the canopy top.
     */
    private BlockPos getTopSolidBlock(WorldGenLevel world, BlockPos pos) {
        int topY = world.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                pos.getX(),
                pos.getZ()
        );

        return new BlockPos(pos.getX(), topY, pos.getZ());
    }

    private boolean isValidFootprintPosition(WorldGenLevel world, BlockPos pos) {
        // Need air at pos
        BlockState atPos = world.getBlockState(pos);
        if (!atPos.isAir()) return false;

        // Need solid, non-leaf floor below
        BlockState below = world.getBlockState(pos.below());
        if (below.getBlock() instanceof LeavesBlock) {
            return false;
        }

        // The floor's upper face must be sturdy, so the footprint sits on a full supporting
        // surface.
        return below.isFaceSturdy(world, pos.below(), Direction.UP);
    }

    private void placeRandomFootprint(WorldGenLevel world, BlockPos pos, RandomSource random) {
        // Each of the three footprint types has a 1 in 3 chance.
        Block footprintBlock = switch (random.nextInt(3)) {
            case 0 -> ModBlocks.TERRAKION_FOOTPRINTS;
            case 1 -> ModBlocks.COBALION_FOOTPRINTS;
            default -> ModBlocks.VIRIZION_FOOTPRINTS;
        };

        // Flag 3 notifies neighbours and sends the change to clients.
        world.setBlock(pos, footprintBlock.defaultBlockState(), 3);

        LegendaryMonuments.LOGGER.debug(
                "Spawning footprint at {}",
                pos
        );
    }
}
