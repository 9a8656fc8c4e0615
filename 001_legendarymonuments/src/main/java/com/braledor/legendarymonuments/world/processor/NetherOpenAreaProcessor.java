/*
 * Decides once per structure placement whether the Nether terrain around the pivot is open enough,
 * then either keeps every template block or drops them all. processBlock caches a verdict per
 * pivot in a concurrent map and computes it with isValidNetherOpenArea on the first block it sees
 * for that pivot. The scan walks a box around the pivot, counting open cells, lava close to the
 * centre and natural Nether blocks touching it. register adds the type to the built-in processor
 * registry under the nether_open_area id.
 */
package com.braledor.legendarymonuments.world.processor;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

public class NetherOpenAreaProcessor extends StructureProcessor {
    /**
     * Decoding fails for values outside these ranges, so radii from data are at least 1 and the
     * percentage lies between 0 and 1.
     */
    public static final MapCodec<NetherOpenAreaProcessor> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.intRange(1, 32).fieldOf("horizontal_radius").forGetter(p -> p.horizontalRadius),
                    Codec.intRange(1, 16).fieldOf("vertical_radius").forGetter(p -> p.verticalRadius),
                    Codec.doubleRange(0.0, 1.0).fieldOf("min_open_percentage").forGetter(p -> p.minOpenPercentage)
            ).apply(instance, NetherOpenAreaProcessor::new)
    );

    /**
     * A single type object serves both getType and the registry entry, so both resolve to this
     * codec.
     */
    public static final StructureProcessorType<NetherOpenAreaProcessor> TYPE = () -> CODEC;

    private final int horizontalRadius;
    private final int verticalRadius;
    private final double minOpenPercentage;

    /**
     * One verdict per pivot, that is per structure placement; the instance is shared by every
     * placement, possibly on several world-gen threads, so the map is concurrent.
     */
    private final Map<BlockPos, Boolean> validLocations = new ConcurrentHashMap<>();

    public NetherOpenAreaProcessor(int horizontalRadius, int verticalRadius, double minOpenPercentage) {
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
        this.minOpenPercentage = minOpenPercentage;
    }

    // The surroundings are checked once per pivot, on its first processed block; blocks pass through
    // unchanged at a valid site and are dropped at an invalid one.
    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(LevelReader world, BlockPos pos, BlockPos pivot,
                                                                       StructureTemplate.StructureBlockInfo originalBlockInfo,
                                                                       StructureTemplate.StructureBlockInfo currentBlockInfo,
                                                                       StructurePlaceSettings data) {

        // computeIfAbsent runs the scan and the log line once per pivot, and every later block of
        // the same placement reuses the stored result.
        boolean isValidLocation = validLocations.computeIfAbsent(pivot, p -> {
            boolean valid = isValidNetherOpenArea(world, p);
            LegendaryMonuments.LOGGER.info("Shrine placement validation at {}: {}",
                    p, valid ? "PASSED" : "FAILED");
            return valid;
        });

        // A null result makes the template skip the block, so an invalid site places nothing at
        // all.
        return isValidLocation ? currentBlockInfo : null;
    }

    private boolean isValidNetherOpenArea(LevelReader world, BlockPos centerPos) {
        int openBlockCount = 0;
        int totalCheckedBlocks = 0;
        int lavaBlocksNearby = 0;
        int solidBlocksImmediate = 0;

        // The box is (2h+1)×(2h+1)×(2v+1) cells, so h=8 and v=4 give 17×17×9 = 2601 cells. With
        // codec radii of at least 1 it holds at least 27 cells, which keeps the division below
        // from being by zero.
        for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
            for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                for (int y = -verticalRadius; y <= verticalRadius; y++) {
                    BlockPos checkPos = centerPos.offset(x, y, z);
                    BlockState state = world.getBlockState(checkPos);

                    totalCheckedBlocks++;

                    // Any state that does not block motion counts as open, and fire and soul fire
                    // are listed as well.
                    if (state.isAir() || state.is(Blocks.CAVE_AIR) ||
                            !state.blocksMotion() ||
                            state.is(Blocks.FIRE) ||
                            state.is(Blocks.SOUL_FIRE)) {
                        openBlockCount++;
                    }

                    // Only lava inside the 5×5×3 core of 75 cells is counted.
                    if (state.is(Blocks.LAVA) && Math.abs(x) <= 2 && Math.abs(z) <= 2 && Math.abs(y) <= 1) {
                        lavaBlocksNearby++;
                    }

                    // The immediate shell is the 3×3×3 cube of 27 cells around the pivot, the
                    // pivot included.
                    if ((state.is(Blocks.NETHERRACK) || state.is(Blocks.BLACKSTONE) ||
                            state.is(Blocks.BASALT) || state.is(Blocks.SOUL_SAND) ||
                            state.is(Blocks.SOUL_SOIL)) &&
                            Math.abs(x) <= 1 && Math.abs(z) <= 1 && Math.abs(y) <= 1) {
                        solidBlocksImmediate++;
                    }
                }
            }
        }

        // For example, 900 open cells out of 2601 gives about 0.346.
        double openPercentage = (double) openBlockCount / totalCheckedBlocks;

        // The bar is half the configured value, so 0.6 requires 30% open, and the 0.346 from above
        // passes.
        boolean hasEnoughOpen = openPercentage >= minOpenPercentage * 0.5;
        // Ten or more lava cells in the 75-cell core rejects the site.
        boolean notTooMuchLava = lavaBlocksNearby < 10;
        // At most 14 of the 27 immediate cells may be the listed Nether blocks.
        boolean notTooSolid = solidBlocksImmediate < 15;

        boolean result = hasEnoughOpen && notTooMuchLava && notTooSolid;

        LegendaryMonuments.LOGGER.info("Shrine validation at {}: open={}% ({}/{}), lava={}, solid={}, result={}",
                centerPos, String.format("%.1f", openPercentage * 100), openBlockCount, totalCheckedBlocks,
                lavaBlocksNearby, solidBlocksImmediate, result);

        return result;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return TYPE;
    }

    /**
     * This has to run before any structure data that names nether_open_area is decoded, or the id
     * cannot be resolved.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "nether_open_area"),
                TYPE);
    }
}
