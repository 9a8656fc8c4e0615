/*
 * Placement filter that keeps the incoming position only when the box around it is mostly open, no
 * lava lies just below a spot near the centre, and no netherrack-type ground sits in the inner
 * core. Its radius and threshold settings are read from data through MODIFIER_CODEC, and the codec
 * is tied to data IDs by the type that register() adds.
 */
package com.braledor.legendarymonuments.world.gen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public class NetherOpenAreaPlacementModifier extends PlacementModifier {
    /**
     * The ranges are enforced only when decoding from data; the public constructor accepts any
     * values.
     */
    public static final MapCodec<NetherOpenAreaPlacementModifier> MODIFIER_CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.intRange(1, 32).fieldOf("horizontal_radius").forGetter(m -> m.horizontalRadius),
                    Codec.intRange(1, 16).fieldOf("vertical_radius").forGetter(m -> m.verticalRadius),
                    Codec.intRange(1, 10).fieldOf("min_open_blocks").forGetter(m -> m.minOpenBlocks)
            ).apply(instance, NetherOpenAreaPlacementModifier::new));

    /**
     * A PlacementModifierType only supplies the codec, so a lambda returning MODIFIER_CODEC is
     * enough.
     */
    public static final PlacementModifierType<NetherOpenAreaPlacementModifier> TYPE = () -> MODIFIER_CODEC;

    private final int horizontalRadius;
    private final int verticalRadius;
    private final int minOpenBlocks;

    public NetherOpenAreaPlacementModifier(int horizontalRadius, int verticalRadius, int minOpenBlocks) {
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
        this.minOpenBlocks = minOpenBlocks;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // Acts purely as a filter: it yields the input position unchanged or nothing, and ignores
        // the random source.
        if (isValidNetherOpenArea(context.getLevel(), pos)) {
            return Stream.of(pos);
        }
        return Stream.empty();
    }

    /**
     * Scans a (2h+1)×(2h+1)×(2v+1) box around pos, with h the horizontal radius and v the vertical
     * radius, and returns false at the first disqualifying block, before the ratio is computed.
     */
    private boolean isValidNetherOpenArea(WorldGenLevel world, BlockPos pos) {
        int openBlockCount = 0;
        int totalCheckedBlocks = 0;

        // Check the volume around the position
        for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
            for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                for (int y = -verticalRadius; y <= verticalRadius; y++) {
                    BlockPos checkPos = pos.offset(x, y, z);
                    BlockState state = world.getBlockState(checkPos);

                    totalCheckedBlocks++;

                    // Count open blocks (air, or non-solid blocks)
                    if (state.isAir() ||
                            state.is(Blocks.CAVE_AIR) ||
                            !state.blocksMotion() ||
                            state.is(Blocks.FIRE) ||
                            state.is(Blocks.SOUL_FIRE)) {
                        // Fire and any block whose state does not block motion count as open
                        // space.
                        openBlockCount++;
                    }

                    // Don't place too close to lava
                    if (state.is(Blocks.LAVA)) {
                        // Check blocks above lava
                        BlockPos above = checkPos.above();
                        // distSqr below 4 rejects when the block above lava is within distance 2
                        // of pos: lava at offset (1,-2,1) puts the block above at (1,-1,1),
                        // distSqr 3, rejected; lava at (0,-3,0) gives 4, allowed.
                        if (pos.distSqr(above) < 4) {
                            return false;
                        }
                    }

                    // Don't place in solid netherrack pillars or walls
                    if (state.is(Blocks.NETHERRACK) ||
                            state.is(Blocks.BLACKSTONE) ||
                            state.is(Blocks.BASALT) ||
                            state.is(Blocks.SOUL_SAND) ||
                            state.is(Blocks.SOUL_SOIL)) {
                        // These ground blocks reject only inside the central 5×5×3 core; farther
                        // out they just lower the open ratio.
                        if (Math.abs(x) <= 2 && Math.abs(z) <= 2 && Math.abs(y) <= 1) {
                            return false;
                        }
                    }
                }
            }
        }

        // Require at least 60% open space and minimum number of open blocks
        double openPercentage = (double) openBlockCount / totalCheckedBlocks;
        // Example: h=2, v=1 checks 5×5×3 = 75 blocks, so at least 45 must be open (0.6 × 75), and
        // the count must also reach minOpenBlocks.
        return openPercentage >= 0.6 && openBlockCount >= minOpenBlocks;
    }

    @Override
    public PlacementModifierType<?> type() {
        return TYPE;
    }

    /**
     * Adds TYPE to the placement modifier type registry as legendarymonuments:nether_open_area,
     * the ID that data files use to select this modifier.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "nether_open_area"),
                NetherOpenAreaPlacementModifier.TYPE);
    }
}
