/*
 * Grows one of four small oak-like tree shapes from mod log and leaf blocks. generateTree finds
 * dirt or grass within 8 blocks of the origin, picks the leaf block and a shape at random, and the
 * shape method checks for space before placing trunk and stacked leaf layers. After a successful
 * shape, a bounded relaxation pass rewrites the leaves' DISTANCE values so they match their real
 * distance from the logs. place runs it with a 5% snowy-leaf chance; the static generateTree lets
 * other callers give their own chance.
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class DynaTreeFeature extends Feature<NoneFeatureConfiguration> {

    public static final Feature<NoneFeatureConfiguration> DYNA_TREE_FEATURE =
            new DynaTreeFeature();

    public DynaTreeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_tree"),
                DynaTreeFeature.DYNA_TREE_FEATURE
        );
        LegendaryMonuments.LOGGER.info("Registered DynaTree feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return generateTree(context.level(), context.origin(), context.random(), 0.05f);
    }

    /**
     * Returns false without touching the world when no ground is found or the chosen shape lacks
     * room.
     */
    public static boolean generateTree(LevelAccessor world, BlockPos origin, RandomSource random, float snowyChance) {
        BlockPos pos = findGround(world, origin, 8);
        if (pos == null) return false;

        Block leafBlock = random.nextFloat() < snowyChance
                ? ModBlocks.SNOWY_DYNA_LEAVES
                : ModBlocks.DYNA_LEAVES;

        // Each of the four shapes has a 1 in 4 chance.
        boolean generatedTree = switch (random.nextInt(4)) {
            case 0 -> generateClassicOak(world, pos, random, leafBlock);
            case 1 -> generateTallOak(world, pos, random, leafBlock);
            case 2 -> generateWideOak(world, pos, random, leafBlock);
            default -> generateShrubOak(world, pos, random, leafBlock);
        };
        if (generatedTree) {
            // The box of ±4 blocks sideways, 10 up and 2 down covers the widest layer (radius 3)
            // and the highest leaf (at most 9 above the root for the tall shape).
            updateGeneratedLeafDistances(world, pos, 4, 10, 2);
        }
        return generatedTree;
    }

    private static boolean generateClassicOak(LevelAccessor world, BlockPos pos, RandomSource random, Block leafBlock) {
        // Heights: classic 4–5, tall 6–8, wide 5–6, shrub 3–4; each top leaf layer sits at or just
        // above the trunk top.
        int height = 4 + random.nextInt(2);
        if (!hasEnoughSpace(world, pos, height, 2)) return false;

        placeTrunk(world, pos, height);
        // Layers at height-2 and height-1 include the trunk column, but placeLeaf does not
        // overwrite logs, so the trunk stays.
        placeLeafDisc(world, pos.above(height - 2), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height - 1), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height), 1, leafBlock, false);
        placeLeaf(world, pos.above(height + 1), leafBlock);

        return true;
    }

    private static boolean generateTallOak(LevelAccessor world, BlockPos pos, RandomSource random, Block leafBlock) {
        int height = 6 + random.nextInt(3);
        if (!hasEnoughSpace(world, pos, height, 2)) return false;

        placeTrunk(world, pos, height);
        placeLeafDisc(world, pos.above(height - 3), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height - 2), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height - 1), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height), 1, leafBlock, false);
        placeLeaf(world, pos.above(height + 1), leafBlock);

        return true;
    }

    private static boolean generateWideOak(LevelAccessor world, BlockPos pos, RandomSource random, Block leafBlock) {
        int height = 5 + random.nextInt(2);
        // Radius 3 here so the space check covers the wider lowest leaf layer.
        if (!hasEnoughSpace(world, pos, height, 3)) return false;

        placeTrunk(world, pos, height);
        placeLeafDisc(world, pos.above(height - 2), 3, leafBlock, true);
        placeLeafDisc(world, pos.above(height - 1), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height + 1), 1, leafBlock, false);

        return true;
    }

    private static boolean generateShrubOak(LevelAccessor world, BlockPos pos, RandomSource random, Block leafBlock) {
        int height = 3 + random.nextInt(2);
        if (!hasEnoughSpace(world, pos, height, 2)) return false;

        placeTrunk(world, pos, height);
        placeLeafDisc(world, pos.above(height - 1), 2, leafBlock, true);
        placeLeafDisc(world, pos.above(height), 1, leafBlock, false);

        return true;
    }

    private static void placeTrunk(LevelAccessor world, BlockPos pos, int height) {
        for (int y = 0; y < height; y++) {
            world.setBlock(pos.above(y), ModBlocks.DYNA_LOG.defaultBlockState(), 3);
        }
    }

    /**
     * Fills a square of side 2·radius+1 at one height; with skipCorners the four corners are left
     * out, so radius 2 gives 25-4 = 21 leaves.
     */
    private static void placeLeafDisc(LevelAccessor world, BlockPos center, int radius, Block leafBlock, boolean skipCorners) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (skipCorners && Math.abs(dx) == radius && Math.abs(dz) == radius) continue;
                placeLeaf(world, center.offset(dx, 0, dz), leafBlock);
            }
        }
    }

    private static void placeLeaf(LevelAccessor world, BlockPos pos, Block leafBlock) {
        BlockState state = world.getBlockState(pos);
        // Only air, replaceable blocks or existing leaves are replaced, which keeps logs and solid
        // terrain intact.
        if (state.isAir() || state.canBeReplaced() || state.is(BlockTags.LEAVES)) {
            world.setBlock(pos, decayableLeafState(leafBlock), 3);
        }
    }

    /**
     * The cast requires leafBlock to be a LeavesBlock. DISTANCE starts at 7, the unconnected
     * value, and is corrected later by updateGeneratedLeafDistances.
     */
    private static BlockState decayableLeafState(Block block) {
        return ((LeavesBlock) block).defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, false)
                .setValue(LeavesBlock.DISTANCE, 7);
    }

    /**
     * Each leaf next to a log gets 1, otherwise the smallest neighbouring leaf distance plus 1,
     * capped at 7. A leaf two steps from the trunk ends at 2 once its neighbour holds 1; repeated
     * passes carry values outward, and the loop stops early after a pass with no change.
     */
    private static void updateGeneratedLeafDistances(LevelAccessor world, BlockPos root, int horizontalRadius,
                                                     int aboveHeight, int belowDepth) {
        BlockPos min = root.offset(-horizontalRadius, -belowDepth, -horizontalRadius);
        BlockPos max = root.offset(horizontalRadius, aboveHeight, horizontalRadius);

        // Six passes at most bound the cost of the scan; distances further out may stay unrelaxed.
        for (int pass = 0; pass < 6; pass++) {
            boolean changed = false;
            for (BlockPos current : BlockPos.betweenClosed(min, max)) {
                BlockState state = world.getBlockState(current);
                if (!isGeneratedDynaLeaf(state)) continue;

                int bestDistance = 7;
                for (Direction direction : Direction.values()) {
                    BlockState neighbor = world.getBlockState(current.relative(direction));
                    if (neighbor.is(ModBlocks.DYNA_LOG)) {
                        bestDistance = 1;
                        break;
                    }
                    if (isGeneratedDynaLeaf(neighbor)) {
                        bestDistance = Math.min(bestDistance, neighbor.getValue(LeavesBlock.DISTANCE) + 1);
                    }
                }

                if (state.getValue(LeavesBlock.DISTANCE) != bestDistance) {
                    world.setBlock(current, state.setValue(LeavesBlock.DISTANCE, bestDistance), 3);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Persistent leaves are excluded, so only leaves placed as decayable by this class are
     * rewritten or used as neighbours.
     */
    private static boolean isGeneratedDynaLeaf(BlockState state) {
        return (state.is(ModBlocks.DYNA_LEAVES) || state.is(ModBlocks.SNOWY_DYNA_LEAVES))
                && state.hasProperty(LeavesBlock.PERSISTENT)
                && !state.getValue(LeavesBlock.PERSISTENT)
                && state.hasProperty(LeavesBlock.DISTANCE);
    }

    /**
     * The ground test repeats findGround's, so shapes can also be checked against a position from
     * elsewhere. Up to height-3 only a 3×3 column is checked; from height-2 up to height+2 the
     * full radius is. For classic height 4 radius 2: y 0–1 check 3×3, y 2–6 check 5×5.
     */
    private static boolean hasEnoughSpace(LevelAccessor world, BlockPos pos, int height, int radius) {
        if (!world.getBlockState(pos.below()).is(BlockTags.DIRT) &&
                !world.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)) return false;

        for (int y = 0; y <= height + 2; y++) {
            int checkRadius = y >= height - 2 ? radius : 1;
            for (int dx = -checkRadius; dx <= checkRadius; dx++) {
                for (int dz = -checkRadius; dz <= checkRadius; dz++) {
                    BlockPos checkPos = pos.offset(dx, y, dz);
                    BlockState state = world.getBlockState(checkPos);
                    if (!state.isAir() &&
                            !state.canBeReplaced() &&
                            !state.is(BlockTags.LEAVES)) return false;
                }
            }
        }

        return true;
    }

    /**
     * Searches downward first, from the origin itself to 8 below, then upward from 1 to 8 above,
     * so the nearest spot at or under the origin wins. The result is the trunk base: free itself,
     * with dirt or grass under it.
     */
    private static BlockPos findGround(LevelAccessor world, BlockPos origin, int range) {
        for (int dy = 0; dy <= range; dy++) {
            BlockPos pos = origin.below(dy);
            BlockState below = world.getBlockState(pos.below());
            BlockState at = world.getBlockState(pos);
            if ((below.is(BlockTags.DIRT) || below.is(Blocks.GRASS_BLOCK))
                    && (at.isAir() || at.canBeReplaced())) return pos;
        }

        for (int dy = 1; dy <= range; dy++) {
            BlockPos pos = origin.above(dy);
            BlockState below = world.getBlockState(pos.below());
            BlockState at = world.getBlockState(pos);
            if ((below.is(BlockTags.DIRT) || below.is(Blocks.GRASS_BLOCK))
                    && (at.isAir() || at.canBeReplaced())) return pos;
        }

        return null;
    }
}
