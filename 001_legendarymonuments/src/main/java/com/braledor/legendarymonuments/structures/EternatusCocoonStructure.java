/*
 * Defines a jigsaw structure that only starts where terrain height checks pass. Its codec reads
 * the pool, size, height and spacing settings from data into final fields. findGenerationPoint
 * first runs extraSpawningChecks on the chunk. Only when that passes does it sample a start Y and
 * hand everything to JigsawPlacement.addPieces at the chunk's minimum corner. Under the End biome
 * source the check probes a 5 by 5 grid of surface heights; under any other biome source it tests
 * a single corner height.
 */
package com.braledor.legendarymonuments.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public class EternatusCocoonStructure extends Structure {

    /**
     * Decoding fails if size is outside 0 to 30 or max_distance_from_center is outside 1 to 4096.
     * When start_jigsaw_name and project_start_to_heightmap are absent they decode to an empty
     * Optional, while dimension_padding and liquid_settings fall back to the JigsawStructure
     * defaults. The group order must match the constructor's parameter order, because apply passes
     * the values positionally.
     */
    public static final MapCodec<EternatusCocoonStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> structure.size),
                    HeightProvider.CODEC.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 4096).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter((structure) -> structure.dimensionPadding),
                    LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter((structure) -> structure.liquidSettings))
            .apply(instance, EternatusCocoonStructure::new));
    /**
     * Set once from the decoded values. They are read back by the codec getters when encoding and
     * by findGenerationPoint, which forwards them to JigsawPlacement.
     */
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;



    public EternatusCocoonStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int size, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        super(settings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.size = size;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
    }

    /**
     * Decides whether the chunk can hold a start, using first-occupied heights with leaves
     * ignored; each probe is a generator query made before any pieces exist. Outside the End
     * branch the single corner height must be strictly above 60, so 60 is rejected and 61
     * accepted.
     */
    private static boolean extraSpawningChecks(Structure.GenerationContext context) {
        ChunkPos chunkpos = context.chunkPos();

        // Get the height at the chunk's start corner
        int groundHeight = context.chunkGenerator().getFirstOccupiedHeight(
                chunkpos.getMinBlockX(),
                chunkpos.getMinBlockZ(),
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                context.heightAccessor(),
                context.randomState()
        );

        // The dimension is matched by biome source type, so any generator using the End biome
        // source takes this branch.
        if (context.chunkGenerator().getBiomeSource() instanceof TheEndBiomeSource) {
            // Minimum ground height in the End
            if (groundHeight < 50) {
                // A corner height of exactly 50 passes. The corner is also the first grid point
                // checked below, so passing here means that point also clears the 45 threshold.
                return false;
            }

            // Check that the surrounding area is high enough
            int centerX = chunkpos.getMinBlockX() + 8;
            // Example: a chunk whose minimum corner is X 32, Z -16 has its center at 40, -8.
            int centerZ = chunkpos.getMinBlockZ() + 8;

            // Offsets of -2 to 2 times 4 give 25 samples spaced 4 blocks apart, from the minimum
            // corner to minimum plus 16 on each axis. In the example above X runs 32 to 48 and Z
            // runs -16 to 0, so the last row and column lie in neighboring chunks.
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int checkHeight = context.chunkGenerator().getFirstOccupiedHeight(
                            centerX + (x * 4),
                            centerZ + (z * 4),
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            context.heightAccessor(),
                            context.randomState()
                    );

                    // If any surrounding point is too low, don't spawn
                    if (checkHeight < 45) {
                        // Returns on the first low point, so one probe under 45 rejects the chunk
                        // and the remaining samples are skipped; a height of exactly 45 passes.
                        return false;
                    }
                }
            }

            // Reached only when the corner is at least 50 and all 25 probes are at least 45.
            return true;
        }
        // Default spawn check for other dimensions
        return groundHeight > 60;
    }

    /**
     * Returns an empty Optional, without sampling the height provider, when the checks fail;
     * otherwise it passes back whatever JigsawPlacement.addPieces returns.
     */
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // Extra spawn restrictions
        if (!extraSpawningChecks(context)) {
            return Optional.empty();
        }

        // The Y comes only from startHeight, using the context's random source, and is not derived
        // from any of the heights probed above.
        int startY = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        ChunkPos chunkPos = context.chunkPos();
        BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());
        // The start sits at the chunk's minimum X and Z, not at the center used by the grid check.
        // The expansion argument is fixed at false, and PoolAliasLookup.EMPTY applies no pool
        // aliases.
        return JigsawPlacement.addPieces(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter, PoolAliasLookup.EMPTY, this.dimensionPadding, this.liquidSettings);
    }

    /**
     * This is null until LMStructuresNeoForge.onCommonSetup has run.
     */
    public StructureType<?> type() {
        // The same field is also assigned by LMStructuresFabric.registerStructureTypes, paired
        // with this class's CODEC.
        return LMStructures.ETERNATUS_COCOON;
    }
}
