/*
 * Decorates a floating island found near the feature origin with trees, rock mounds, crystal
 * clusters, a landmark, hanging stone columns and waterfalls. place first scans an 81 by 81 square
 * of columns for distortion stone or cobblestone with air or water above it, and gives up when
 * fewer than 25 columns qualify. The average of those surface positions becomes the island center,
 * the farthest one sets the radius, and a radius above 60 marks a large island. Every later step
 * reads that center, radius and surface list: surfaces are split into distance bands for spaced
 * decorations, a landmark is anchored near the high middle, the outer ring feeds hanging columns,
 * and a config-scaled roll decides waterfalls. Many block reads and writes sit in try blocks, so a
 * position that throws is skipped and placement goes on.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Generates decorations on distortion islands detected around the placement origin.
 */
public class DistortionIslandDecorationFeature extends Feature<DistortionIslandDecorationFeature.Config> {

    /**
     * Single shared instance built from the Config codec; register puts exactly this object into
     * the feature registry.
     */
    public static final DistortionIslandDecorationFeature INSTANCE = new DistortionIslandDecorationFeature(DistortionIslandDecorationFeature.Config.CODEC);
    public static final double DEFAULT_WATERFALL_CHANCE = 0.2;

    /**
     * Serves both as the horizontal half-width of the column scan (81 by 81 columns) and as how
     * far below the estimated surface height the scan reaches.
     */
    private static final int SEARCH_RADIUS = 40;
    /**
     * Minimum number of qualifying surface columns; below this, place returns false without
     * touching any block.
     */
    private static final int MIN_ISLAND_SIZE = 25;
    /**
     * Landmark probabilities; generateIslandLandmark returns early when a roll exceeds them, so
     * these are roughly the success chances for ordinary and large islands.
     */
    private static final float LARGE_LANDMARK_CHANCE = 0.18F;
    private static final float MEGA_LANDMARK_CHANCE = 0.42F;
    /**
     * Probabilities that an island with radius of at least 28 gets crystal clusters at all.
     */
    private static final float LARGE_CLUSTER_CHANCE = 0.40F;
    private static final float MEGA_CLUSTER_CHANCE = 0.72F;

    public DistortionIslandDecorationFeature(Codec<DistortionIslandDecorationFeature.Config> codec) {
        super(codec);
    }

    /**
     * Adds INSTANCE to the built-in feature registry under the id
     * legendarymonuments:distortion_island_decoration, then logs it.
     */
    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_island_decoration"),
                INSTANCE
        );
        LegendaryMonuments.LOGGER.info("Registered DistortionIslandDecoration feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> context) {
        WorldGenLevel world = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        Config config = context.config();

        List<BlockPos> surfacePositions = findIslandSurfaces(world, origin);
        if (surfacePositions.size() < MIN_ISLAND_SIZE) {
            return false;
        }

        BlockPos center = calculateIslandCenter(surfacePositions);
        int estimatedRadius = estimateIslandRadius(surfacePositions, center);
        // The radius is a 3D distance, so a tall island can count as large even if its horizontal
        // span is smaller.
        boolean isMegaIsland = estimatedRadius > 60;

        List<BlockPos> lakePositions = findLakeAreas(world, center, estimatedRadius);
        // Only water reaching out from the center without a gap in distance widens the exclusion
        // zone around the center for every placed feature.
        int lakeRadius = lakePositions.isEmpty() ? 0 : estimateLakeRadius(lakePositions, center);

        placeIslandDecorations(world, random, center, estimatedRadius, surfacePositions, lakeRadius, isMegaIsland, config);
        generateIslandLandmark(world, random, center, estimatedRadius, surfacePositions, isMegaIsland);

        List<BlockPos> edgePositions = findEdgePositions(surfacePositions, center, estimatedRadius);
        generateHangingColumns(world, random, edgePositions, center, estimatedRadius, isMegaIsland);

        // Large islands also need a radius above 80 and roll against 2.25 times the configured
        // chance; other islands need a radius above 25 and roll against 1.35 times it. With the
        // default 0.2 that is 0.45 and 0.27.
        if (isMegaIsland && estimatedRadius > 80 && random.nextFloat() < (config.waterFallChance * 2.25)
                || (!isMegaIsland && estimatedRadius > 25 && random.nextFloat() < (config.waterFallChance * 1.35))) {
            generateWaterfalls(world, random, center, estimatedRadius, isMegaIsland);
        }

        return true;
    }

    /**
     * Collects at most one surface position per column, the highest qualifying block in the
     * vertical window around the height found at the origin column.
     */
    private List<BlockPos> findIslandSurfaces(WorldGenLevel world, BlockPos origin) {
        List<BlockPos> surfaces = new ArrayList<>();
        Set<Long> seenXZ = new HashSet<>();

        // The window runs from 40 blocks below to 30 above this estimate, clamped to the build
        // limits, which keeps the per-column scan short.
        int approxY = estimateSurfaceYNearOrigin(world, origin);
        int yMin = Math.max(approxY - SEARCH_RADIUS, world.getMinBuildHeight());
        int yMax = Math.min(approxY + 30, world.getMaxBuildHeight());

        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                // Packs x into the upper 32 bits and z into the lower 32 bits, so each column gets
                // a distinct key.
                long key = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
                if (seenXZ.contains(key)) continue;

                BlockPos found = findSurfaceOnColumn(world, x, z, yMin, yMax);
                if (found != null) {
                    surfaces.add(found);
                    seenXZ.add(key);
                }
            }
        }

        return surfaces;
    }

    /**
     * Scans downward, so a higher qualifying block wins over any lower one in the same column;
     * returns null when the column has none in range.
     */
    private BlockPos findSurfaceOnColumn(WorldGenLevel world, int x, int z, int yMin, int yMax) {
        for (int y = yMax; y >= yMin; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (isIslandSurfaceBlockSafe(world, pos)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Looks from 40 above to 60 below the origin in the origin column. If nothing qualifies, it
     * falls back to the origin's own Y, so the scan window is still centered somewhere sensible.
     */
    private int estimateSurfaceYNearOrigin(WorldGenLevel world, BlockPos origin) {
        int startY = origin.getY();
        int yTop = Math.min(startY + 40, world.getMaxBuildHeight());
        int yBottom = Math.max(startY - 60, world.getMinBuildHeight());

        for (int y = yTop; y >= yBottom; y--) {
            if (isIslandSurfaceBlockSafe(world, new BlockPos(origin.getX(), y, origin.getZ()))) {
                return y;
            }
        }
        return startY;
    }

    /**
     * A surface is distortion cobblestone or stone with air or water directly above; any exception
     * from reading the world counts as not a surface.
     */
    private boolean isIslandSurfaceBlockSafe(WorldGenLevel world, BlockPos pos) {
        try {
            BlockState current = world.getBlockState(pos);
            BlockState above = world.getBlockState(pos.above());

            boolean isTop = current.is(ModBlocks.DISTORTION_COBBLESTONE) || current.is(ModBlocks.DISTORTION_STONE);
            return isTop && (above.isAir() || above.is(Blocks.WATER));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Averages every coordinate, including Y, then truncates toward zero; for example an average X
     * of -3.6 becomes -3, not -4.
     */
    private BlockPos calculateIslandCenter(List<BlockPos> positions) {
        if (positions.isEmpty()) return BlockPos.ZERO;
        double avgX = positions.stream().mapToInt(Vec3i::getX).average().orElse(0);
        double avgY = positions.stream().mapToInt(Vec3i::getY).average().orElse(0);
        double avgZ = positions.stream().mapToInt(Vec3i::getZ).average().orElse(0);
        return new BlockPos((int)avgX, (int)avgY, (int)avgZ);
    }

    /**
     * Uses the largest whole-block 3D distance from the center; the sqrt result is floored, so
     * 40.9 gives 40.
     */
    private int estimateIslandRadius(List<BlockPos> positions, BlockPos center) {
        return positions.stream()
                .mapToInt(pos -> (int)Math.sqrt(center.distSqr(pos)))
                .max()
                .orElse(0);
    }

    /**
     * Counts every water block in a cube around the center, at most 45 blocks out horizontally and
     * 5 up or down. That is up to 91 by 91 by 11, about 91 thousand reads.
     */
    private List<BlockPos> findLakeAreas(WorldGenLevel world, BlockPos center, int radius) {
        List<BlockPos> lakes = new ArrayList<>();
        int safeRadius = Math.min(radius, 45);
        for (int x = -safeRadius; x <= safeRadius; x++) {
            for (int z = -safeRadius; z <= safeRadius; z++) {
                for (int y = -5; y <= 5; y++) {
                    try {
                        BlockPos pos = center.offset(x, y, z);
                        if (world.getBlockState(pos).is(Blocks.WATER)) {
                            lakes.add(pos);
                        }
                    } catch (Exception e) {
                        // Skip invalid positions
                    }
                }
            }
        }
        return lakes;
    }

    /**
     * Collects the floored distances of all water blocks and returns the largest n for which every
     * distance from 1 to n appears. For example, distances {0, 1, 2, 4} give 2, because 3 is
     * absent.
     */
    private int estimateLakeRadius(List<BlockPos> positions, BlockPos center) {
        Set<Integer> distances = new HashSet<>();
        for (BlockPos pos : positions) {
            distances.add((int)Math.sqrt(center.distSqr(pos)));
        }
        int radius = 0;
        while (distances.contains(radius + 1)) {
            radius++;
        }
        return radius;
    }

    /**
     * Keeps positions farther than 70 percent of the radius from the center; with radius 40 that
     * means a distance above 28.
     */
    private List<BlockPos> findEdgePositions(List<BlockPos> positions, BlockPos center, int radius) {
        List<BlockPos> edges = new ArrayList<>();
        for (BlockPos pos : positions) {
            if (Math.sqrt(center.distSqr(pos)) / Math.max(radius, 1) > 0.7) {
                edges.add(pos);
            }
        }
        return edges;
    }

    private void placeIslandDecorations(WorldGenLevel world, RandomSource random, BlockPos center,
                                        int radius, List<BlockPos> surfaces, int lakeRadius,
                                        boolean isMegaIsland,
                                        DistortionIslandDecorationFeature.Config config) {
        if (surfaces.isEmpty()) {
            return;
        }

        // One segment for each full 50 blocks of radius, with a minimum of one, multiplies the
        // counts. Radius 120 gives 2 segments and 4 to 10 trees.
        int segments = Math.max(1, radius / 50);
        int treeCount = (2 + random.nextInt(4)) * segments;
        int mountainCount = (radius >= 20 ? 1 : 0) * segments;
        int crystalClusterCount = radius >= 28
                && random.nextFloat() < (isMegaIsland ? MEGA_CLUSTER_CHANCE : LARGE_CLUSTER_CHANCE)
                ? (isMegaIsland ? 2 + random.nextInt(2) : 1 + random.nextInt(2))
                : 0;

        // The bands overlap and use horizontal distance over the 3D radius. Because the radius was
        // floored, a ratio can slightly exceed 1, which the 1.35 rim limit still accepts.
        List<BlockPos> interior = filterByNormalizedDistance(surfaces, center, radius, 0.0, 0.62);
        List<BlockPos> middle = filterByNormalizedDistance(surfaces, center, radius, 0.2, 0.72);
        List<BlockPos> rim = filterByNormalizedDistance(surfaces, center, radius, 0.58, 1.35);

        // An empty band falls back to the whole surface list, so placement never runs on an empty
        // candidate set.
        if (interior.isEmpty()) interior = surfaces;
        if (middle.isEmpty()) middle = surfaces;
        if (rim.isEmpty()) rim = surfaces;

        // The placed list is shared across all three calls, so mountains and clusters must keep
        // their spacing from trees placed earlier, and trees get first pick of the ground.
        List<BlockPos> placed = new ArrayList<>();
        placeFeatures(world, random, interior, center, lakeRadius, placed, treeCount, isMegaIsland ? 14 * 14 : 16 * 16, this::generateDistortionTree);
        placeFeatures(world, random, middle, center, lakeRadius, placed, mountainCount, isMegaIsland ? 20 * 20 : 22 * 22, this::generateMiniMountain);
        placeFeatures(world, random, rim, center, lakeRadius, placed, crystalClusterCount, isMegaIsland ? 16 * 16 : 18 * 18, this::generateCrystalCluster);
    }

    /**
     * Uses only X and Z; the radius is clamped to at least 1 so a zero radius does not divide by
     * zero.
     */
    private List<BlockPos> filterByNormalizedDistance(List<BlockPos> positions, BlockPos center, int radius,
                                                      double minimum, double maximum) {
        List<BlockPos> result = new ArrayList<>();
        double safeRadius = Math.max(1, radius);

        for (BlockPos pos : positions) {
            double dx = pos.getX() - center.getX();
            double dz = pos.getZ() - center.getZ();
            double normalized = Math.sqrt(dx * dx + dz * dz) / safeRadius;
            if (normalized >= minimum && normalized <= maximum) {
                result.add(pos);
            }
        }

        return result;
    }

    private void generateIslandLandmark(WorldGenLevel world, RandomSource random, BlockPos center,
                                        int radius, List<BlockPos> surfaces, boolean isMegaIsland) {
        // Small islands below radius 20 never get a landmark, whatever the roll.
        if (surfaces.isEmpty() || radius < 20) {
            return;
        }

        float chance = isMegaIsland ? MEGA_LANDMARK_CHANCE : LARGE_LANDMARK_CHANCE;
        if (random.nextFloat() > chance) {
            return;
        }

        BlockPos anchor = findLandmarkAnchor(surfaces, center, radius);
        if (anchor == null) {
            return;
        }

        // Large islands get a spire about 55 percent of the time; all other islands always get the
        // ruin ring.
        if (isMegaIsland && random.nextFloat() < 0.55F) {
            generateCrystalSpire(world, random, anchor, radius);
        } else {
            generateRuinRing(world, random, anchor, radius);
        }
    }

    /**
     * Considers only positions with squared horizontal distance at most radius squared over 6
     * (integer division), about 0.41 of the radius. It scores height twice minus squared distance.
     * With radius 30 the limit is 150; y 70 at distance squared 4 scores 136 and beats y 72 at 10,
     * which scores 134. Returns null when nothing is close enough.
     */
    private BlockPos findLandmarkAnchor(List<BlockPos> surfaces, BlockPos center, int radius) {
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;

        for (BlockPos pos : surfaces) {
            int dx = pos.getX() - center.getX();
            int dz = pos.getZ() - center.getZ();
            int distSq = dx * dx + dz * dz;
            if (distSq > (radius * radius) / 6) {
                continue;
            }

            int score = pos.getY() * 2 - distSq;
            if (score > bestScore) {
                bestScore = score;
                best = pos;
            }
        }

        return best;
    }

    private void generateCrystalSpire(WorldGenLevel world, RandomSource random, BlockPos anchor, int radius) {
        // Height is radius/6 plus 0 to 4, clamped to 6 to 16. Radius 70 gives 11 to 15.
        int height = Math.max(6, Math.min(16, radius / 6 + random.nextInt(5)));
        int baseRadius = radius > 75 ? 3 : 2;

        for (int y = 0; y < height; y++) {
            // Each layer's radius shrinks by one every four layers and never goes below zero,
            // which leaves a single column at the top.
            int layerRadius = Math.max(0, baseRadius - (y / 4));
            for (int dx = -layerRadius; dx <= layerRadius; dx++) {
                for (int dz = -layerRadius; dz <= layerRadius; dz++) {
                    // The extra +1 rounds the disc out, so a layer of radius 2 includes offsets
                    // such as (2,1).
                    if (dx * dx + dz * dz <= layerRadius * layerRadius + 1) {
                        BlockPos placePos = anchor.offset(dx, y, dz);
                        // The top two layers are always crystal block; lower layers are
                        // cobblestone with a 35 percent chance of crystal block.
                        BlockState state = y < height - 2 && !(random.nextFloat() < 0.35F)
                                ? ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState()
                                : ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState();
                        world.setBlock(placePos, state, 3);
                    }
                }
            }
        }

        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Each of the four horizontal directions gets a crystal one block beyond the base
            // radius, two layers below the top, with a crystal block beneath it.
            BlockPos armBase = anchor.offset(direction.getStepX() * (baseRadius + 1), height - 2, direction.getStepZ() * (baseRadius + 1));
            world.setBlock(armBase, ModBlocks.DISTORTION_CRYSTAL.defaultBlockState(), 3);
            world.setBlock(armBase.below(), ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState(), 3);
        }
    }

    private void generateRuinRing(WorldGenLevel world, RandomSource random, BlockPos anchor, int radius) {
        // Ring radius is radius/8 clamped to 4 to 8. The twelve pillars sit 30 degrees apart at
        // rounded offsets; with ring radius 6 the second pillar is at (5, 3).
        int ringRadius = Math.max(4, Math.min(8, radius / 8));
        for (int angleStep = 0; angleStep < 12; angleStep++) {
            double angle = (Math.PI * 2.0 * angleStep) / 12.0;
            int dx = (int) Math.round(Math.cos(angle) * ringRadius);
            int dz = (int) Math.round(Math.sin(angle) * ringRadius);
            BlockPos pillarBase = anchor.offset(dx, 0, dz);

            int pillarHeight = 2 + random.nextInt(3);
            for (int y = 0; y < pillarHeight; y++) {
                // Only the top block of a pillar can become a crystal block, with a 30 percent
                // chance.
                BlockState block = y == pillarHeight - 1 && random.nextFloat() < 0.3F
                        ? ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState()
                        : ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState();
                world.setBlock(pillarBase.above(y), block, 3);
            }
        }

        // The anchor block itself is replaced, so the ring's center always ends in a crystal block
        // with a crystal above it.
        world.setBlock(anchor, ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState(), 3);
        world.setBlock(anchor.above(), ModBlocks.DISTORTION_CRYSTAL.defaultBlockState(), 3);
    }

    /**
     * Draws candidates at random without replacement until count placements succeed, attempts run
     * out or candidates are exhausted. A count of zero places nothing.
     */
    private void placeFeatures(WorldGenLevel world, RandomSource random, List<BlockPos> surfaces,
                               BlockPos center, int lakeRadius, List<BlockPos> placed,
                               int count, int minSpacingSq, FeaturePlacer placer) {
        List<BlockPos> shuffled = new ArrayList<>(surfaces);
        // Large candidate sets get 14 attempts per wanted feature, others 10, with at least 8; for
        // example count 3 on 500 surfaces allows 30 attempts.
        int maxAttempts = Math.max(8, count * (surfaces.size() > 1000 ? 14 : 10));
        int placedCount = 0;

        for (int i = 0; i < maxAttempts && placedCount < count && !shuffled.isEmpty(); i++) {
            int idx = random.nextInt(shuffled.size());
            BlockPos pos = shuffled.remove(idx);
            // Keeps placements at least 4 blocks from the center, or the lake radius plus 6 when a
            // lake was found.
            if (Math.sqrt(center.distSqr(pos)) < lakeRadius + (lakeRadius > 0 ? 6 : 4)) {
                continue;
            }

            if (hasMinimumSpacing(pos, placed, minSpacingSq)) {
                // The placer receives the block above the surface, while placed keeps the surface
                // position itself for later spacing checks.
                placer.place(world, random, pos.above());
                placed.add(pos);
                placedCount++;
            }
        }
    }

    @FunctionalInterface
    private interface FeaturePlacer {
        void place(WorldGenLevel world, RandomSource random, BlockPos pos);
    }

    /**
     * Compares only horizontal distance against a squared minimum, so features at different
     * heights still block each other.
     */
    private boolean hasMinimumSpacing(BlockPos pos, List<BlockPos> existing, int minSq) {
        for (BlockPos other : existing) {
            int dx = other.getX() - pos.getX();
            int dz = other.getZ() - pos.getZ();
            if (dx * dx + dz * dz < minSq) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to the shared tree feature through a fresh context whose chunk generator comes
     * from the world's server chunk cache. Any exception, including a failed cast, switches to the
     * simple fallback tree at the original position.
     */
    private void generateDistortionTree(WorldGenLevel world, RandomSource random, BlockPos pos) {
        try {
            BlockPos grounded = findGroundLevel(world, pos);
            // Stops silently when no ground is found or fewer than 60 percent of the 5 by 5 blocks
            // below are solid.
            if (grounded == null || !hasAdequateGroundSupport(world, grounded)) {
                return;
            }

            FeaturePlaceContext<NoneFeatureConfiguration> ctx = new FeaturePlaceContext<>(
                    Optional.empty(),
                    world,
                    ((ServerChunkCache) world.getChunkSource()).getGenerator(),
                    random,
                    grounded,
                    NoneFeatureConfiguration.INSTANCE
            );

            DistortionTreeFeature.DISTORTION_TREE_FEATURE.place(ctx);
        } catch (Exception e) {
            generateSimpleDistortionTree(world, random, pos);
        }
    }

    /**
     * Same pattern as the tree: it places the mini mountain feature, and on any exception builds a
     * simple cobblestone mound instead.
     */
    private void generateMiniMountain(WorldGenLevel world, RandomSource random, BlockPos pos) {
        try {
            BlockPos grounded = findGroundLevel(world, pos);
            if (grounded == null || !hasAdequateGroundSupport(world, grounded)) {
                return;
            }

            FeaturePlaceContext<NoneFeatureConfiguration> ctx = new FeaturePlaceContext<>(
                    Optional.empty(),
                    world,
                    ((ServerChunkCache) world.getChunkSource()).getGenerator(),
                    random,
                    grounded,
                    NoneFeatureConfiguration.INSTANCE
            );

            MiniMountainFeature.MINI_MOUNTAIN_FEATURE.place(ctx);
        } catch (Exception e) {
            generateSimpleRockFormation(world, random, pos);
        }
    }

    /**
     * Unlike the tree and mountain, has no exception fallback. Each shard is offset up to 3 blocks
     * on X and Z and searches ground from 2 blocks above, and a shard whose spot fails the ground
     * or support check is skipped.
     */
    private void generateCrystalCluster(WorldGenLevel world, RandomSource random, BlockPos pos) {
        BlockPos grounded = findGroundLevel(world, pos);
        if (grounded == null || !hasAdequateGroundSupport(world, grounded)) {
            return;
        }

        int shardCount = 3 + random.nextInt(4);
        for (int i = 0; i < shardCount; i++) {
            int dx = random.nextInt(7) - 3;
            int dz = random.nextInt(7) - 3;
            BlockPos shardBase = findGroundLevel(world, grounded.offset(dx, 2, dz));
            if (shardBase == null || !hasAdequateGroundSupport(world, shardBase)) {
                continue;
            }
            placeCrystalSpike(world, random, shardBase);
        }
    }

    private void placeCrystalSpike(WorldGenLevel world, RandomSource random, BlockPos base) {
        // Body height is 2 to 5. The top body block is always crystal block, and lower blocks are
        // cobblestone unless a 45 percent roll makes them crystal.
        int height = 2 + random.nextInt(4);
        for (int y = 0; y < height; y++) {
            BlockState state = y < height - 1 && !(random.nextFloat() < 0.45F)
                    ? ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState()
                    : ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState();
            world.setBlock(base.above(y), state, 3);
        }

        // The tip sits directly above the body and faces up; each horizontal neighbor of the tip
        // has a 45 percent chance of a crystal facing outward.
        BlockPos tip = base.above(height);
        world.setBlock(tip, ModBlocks.DISTORTION_CRYSTAL.defaultBlockState().setValue(DirectionalBlock.FACING, Direction.UP), 3);

        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (random.nextFloat() < 0.45F) {
                world.setBlock(tip.relative(direction), ModBlocks.DISTORTION_CRYSTAL.defaultBlockState().setValue(DirectionalBlock.FACING, direction), 3);
            }
        }
    }

    private void generateHangingColumns(WorldGenLevel world, RandomSource random, List<BlockPos> edgePositions,
                                        BlockPos center, int radius, boolean isMegaIsland) {
        if (edgePositions.isEmpty()) {
            return;
        }

        // Column slots are capped at 20 (one for every 20 edge positions) on large islands and 8
        // (one for every 15) otherwise. Each slot then survives only a 40 or 30 percent roll; 200
        // edge positions give 8 slots on an ordinary island.
        int columnCount = isMegaIsland ? Math.min(20, edgePositions.size() / 20) : Math.min(8, edgePositions.size() / 15);

        for (int i = 0; i < columnCount; i++) {
            if (random.nextFloat() > (isMegaIsland ? 0.4F : 0.3F)) {
                continue;
            }

            BlockPos edgePos = edgePositions.get(random.nextInt(edgePositions.size()));
            int columnHeight = (isMegaIsland ? 15 : 8) + random.nextInt(isMegaIsland ? 30 : 20);
            int columnWidth = 1 + random.nextInt(isMegaIsland ? 4 : 3);

            // Each column picks a drift of -1, 0 or 1 per axis, so it can bend diagonally,
            // straight along one axis, or not at all.
            int bendX = random.nextInt(3) - 1;
            int bendZ = random.nextInt(3) - 1;

            BlockPos tip = edgePos.below();
            for (int y = -1; y >= -columnHeight; y--) {
                // Width drops by one every 10 (large) or 8 layers, with a minimum of 1, and drift
                // grows every 9 or 7 layers. For an ordinary column of width 3 at depth 17, the
                // width is 1 and the drift is 2.
                int curWidth = Math.max(1, columnWidth - (-y / (isMegaIsland ? 10 : 8)));
                int lateralStep = -y / (isMegaIsland ? 9 : 7);
                BlockPos layerCenter = edgePos.offset(bendX * lateralStep, y, bendZ * lateralStep);

                for (int dx = -curWidth; dx <= curWidth; dx++) {
                    for (int dz = -curWidth; dz <= curWidth; dz++) {
                        if (dx * dx + dz * dz <= curWidth * curWidth) {
                            BlockState block = random.nextFloat() < 0.3F ? ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState() : ModBlocks.DISTORTION_STONE.defaultBlockState();
                            try {
                                world.setBlock(layerCenter.offset(dx, 0, dz), block, 3);
                            } catch (Exception e) {
                                // Skip invalid positions
                            }
                        }
                    }
                }
                // tip follows the last layer center built, so the crystal cap lands where the
                // column actually ends, even after an early stop.
                tip = layerCenter;

                // Each layer has a 3 or 5 percent chance to end the column early, so columns
                // rarely reach their full rolled height.
                if (random.nextFloat() < (isMegaIsland ? 0.03F : 0.05F)) {
                    break;
                }
            }

            try {
                world.setBlock(tip, ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState(), 3);
                world.setBlock(tip.below(), ModBlocks.DISTORTION_CRYSTAL.defaultBlockState().setValue(DirectionalBlock.FACING, Direction.DOWN), 3);
            } catch (Exception e) {
                // Skip if tip can't be placed
            }
        }
    }

    private void generateWaterfalls(WorldGenLevel world, RandomSource random, BlockPos center, int radius, boolean isMegaIsland) {
        // Large islands get 1 to 3 waterfalls and others exactly one.
        int waterfallCount = isMegaIsland ? 1 + random.nextInt(3) : 1;

        for (int i = 0; i < waterfallCount; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double rm = isMegaIsland ? 0.7 + (random.nextDouble() * 0.2) : 0.8;
            // The horizontal offset uses the radius capped at 45, scaled by 0.7 to 0.9 or a fixed
            // 0.8. For an ordinary island of radius 30 that gives a point 24 blocks out.
            int wx = (int) (Math.cos(angle) * Math.min(radius, 45) * rm);
            int wz = (int) (Math.sin(angle) * Math.min(radius, 45) * rm);
            int waterLength = (isMegaIsland ? 64 : 36) + random.nextInt(isMegaIsland ? 48 : 32);

            BlockPos waterStart = center.offset(wx, isMegaIsland ? 3 : 2, wz);

            for (int y = 0; y > -waterLength; y--) {
                // The top 8 layers of a large waterfall are width 2 and the top 5 of an ordinary
                // one are width 1. Below that, each layer is width 1 with an 80 or 70 percent
                // chance, otherwise a single block.
                int width = (y > (isMegaIsland ? -8 : -5)) ? (isMegaIsland ? 2 : 1) : (random.nextFloat() < (isMegaIsland ? 0.8F : 0.7F) ? 1 : 0);

                for (int dx = -width; dx <= width; dx++) {
                    for (int dz = -width; dz <= width; dz++) {
                        if (dx * dx + dz * dz <= width * width) {
                            try {
                                world.setBlock(waterStart.offset(dx, y, dz), Blocks.WATER.defaultBlockState(), 3);
                            } catch (Exception e) {
                                // Skip invalid positions
                            }
                        }
                    }
                }

                // Below depth 20 (large) or 10, each layer has an 8 or 10 percent chance to stop,
                // so rolled lengths of 64 to 111 or 36 to 67 are upper limits.
                if (y < (isMegaIsland ? -20 : -10) && random.nextFloat() < (isMegaIsland ? 0.08F : 0.1F)) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the position just above the first solid block found from the start down to 15 below.
     * Otherwise it returns the first non-solid position within 8 above that rests on solid ground.
     * Returns null if neither is found.
     */
    private BlockPos findGroundLevel(WorldGenLevel world, BlockPos startPos) {
        // Search downward for solid ground
        for (int y = 0; y >= -15; y--) {
            BlockPos check = startPos.offset(0, y, 0);
            try {
                if (world.getBlockState(check).isSolid()) {
                    return check.above();
                }
            } catch (Exception e) {
                // Skip invalid positions
            }
        }

        // If no ground found, search upward a bit
        for (int y = 1; y <= 8; y++) {
            BlockPos check = startPos.offset(0, y, 0);
            try {
                if (world.getBlockState(check.below()).isSolid() && world.getBlockState(check).isSolid() == false) {
                    return check;
                }
            } catch (Exception e) {
                // Skip invalid positions
            }
        }

        return null;
    }

    /**
     * Samples the 5 by 5 layer directly under base, 25 blocks, and requires at least 60 percent,
     * meaning 15 or more, to be solid; a read that throws counts as not solid.
     */
    private boolean hasAdequateGroundSupport(WorldGenLevel world, BlockPos base) {
        int solid = 0;
        int total = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos check = base.offset(dx, -1, dz);
                total++;
                try {
                    if (world.getBlockState(check).isSolid()) {
                        solid++;
                    }
                } catch (Exception e) {
                    // Invalid position, treat as non-solid
                }
            }
        }
        return total > 0 && ((double) solid / total) >= 0.6;
    }

    // Simplified fallback methods for when main features fail
    private void generateSimpleDistortionTree(WorldGenLevel world, RandomSource random, BlockPos pos) {
        BlockPos grounded = findGroundLevel(world, pos);
        if (grounded == null) return;

        // Trunk of 5 to 8 logs and crown radius of 2 or 3.
        int height = 5 + random.nextInt(4);
        int crownSize = 2 + random.nextInt(2);

        // Generate simple trunk
        BlockPos cur = grounded;
        for (int y = 0; y < height; y++) {
            try {
                world.setBlock(cur, ModBlocks.DISTORTION_LOG.defaultBlockState(), 3);
                // Above the third log, a 30 percent roll may shift the trunk one block sideways;
                // the inner 50 percent roll picks a distance of 1 or 0, so half of those shifts
                // leave it in place.
                if (y > 2 && random.nextFloat() < 0.3F) {
                    Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
                    cur = cur.relative(dirs[random.nextInt(dirs.length)], random.nextFloat() < 0.5F ? 1 : 0);
                }
                cur = cur.above();
            } catch (Exception e) {
                break;
            }
        }

        // Simple leaves around top
        for (int dx = -crownSize; dx <= crownSize; dx++) {
            for (int dy = -1; dy <= crownSize - 1; dy++) {
                for (int dz = -crownSize; dz <= crownSize; dz++) {
                    if (Math.sqrt(dx * dx + dy * dy + dz * dz) <= crownSize && random.nextFloat() < 0.7F) {
                        try {
                            world.setBlock(cur.offset(dx, dy, dz), ModBlocks.DISTORTION_LEAVES.defaultBlockState(), 3);
                        } catch (Exception e) {
                            // Skip invalid positions
                        }
                    }
                }
            }
        }
    }

    private void generateSimpleRockFormation(WorldGenLevel world, RandomSource random, BlockPos pos) {
        BlockPos grounded = findGroundLevel(world, pos);
        if (grounded == null) return;

        // Builds a rough cone 3 to 6 blocks tall whose layer radius is height minus layer index,
        // with at least 1, and fills each spot with an 80 percent chance.
        int height = 3 + random.nextInt(4);
        for (int y = 0; y < height; y++) {
            int size = Math.max(1, height - y);
            for (int dx = -size; dx <= size; dx++) {
                for (int dz = -size; dz <= size; dz++) {
                    if (dx * dx + dz * dz <= size * size && random.nextFloat() < 0.8F) {
                        try {
                            world.setBlock(grounded.offset(dx, y, dz), ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState(), 3);
                        } catch (Exception e) {
                            // Skip invalid positions
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the single configurable value, read from the water_fall_chance field. place uses it
     * only after scaling it by 2.25 or 1.35, so values above about 0.44 or 0.74 make the roll
     * always pass.
     */
    public static class Config implements FeatureConfiguration {
        public static final Codec<DistortionIslandDecorationFeature.Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                        Codec.DOUBLE.fieldOf("water_fall_chance").forGetter(c -> c.waterFallChance)
                ).apply(inst, Config::new)
        );

        public final double waterFallChance;

        public Config(double waterFallChance) {
            this.waterFallChance = waterFallChance;
        }
    }
}
