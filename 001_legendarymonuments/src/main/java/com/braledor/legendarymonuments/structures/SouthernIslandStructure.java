/*
 * Defines a jigsaw structure that only starts where the ocean-floor height at the chunk corner
 * falls in a narrow band. Its codec reads the pool, size, height and spacing settings into final
 * fields. findGenerationPoint calls extraSpawningChecks, and only for chunks that pass does it
 * sample a start Y and forward everything to JigsawPlacement.addPieces. The start is placed at the
 * chunk's minimum X and Z with the expansion argument off. It also exposes a fixed resource id
 * built from the mod namespace.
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

public class SouthernIslandStructure extends Structure {
    /**
     * Uses the same namespace and path, legendarymonuments and southern_island, that
     * LMStructuresFabric gives the SOUTHERN_ISLAND type.
     */
    public static final ResourceLocation STRUCTURE_ID = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "southern_island");

    /**
     * Decoding fails if size falls outside 0 to 30 or max_distance_from_center outside 1 to 256,
     * the narrowest distance range of the structures here. Absent padding and liquid settings use
     * the JigsawStructure defaults. The group order must match the constructor, because apply
     * fills it positionally.
     */
    public static final MapCodec<SouthernIslandStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> structure.size),
                    HeightProvider.CODEC.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 256).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter((structure) -> structure.dimensionPadding),
                    LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter((structure) -> structure.liquidSettings))
            .apply(instance, SouthernIslandStructure::new));

    /**
     * Set once from decoded values; the codec getters read them when encoding and
     * findGenerationPoint forwards them unchanged.
     */
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;

    /**
     * Parameters arrive in codec group order; adding or moving a field means changing both lists
     * together.
     */
    public SouthernIslandStructure(Structure.StructureSettings settings,
                                   Holder<StructureTemplatePool> startPool,
                                   Optional<ResourceLocation> startJigsawName,
                                   int size,
                                   HeightProvider startHeight,
                                   Optional<Heightmap.Types> projectStartToHeightmap,
                                   int maxDistanceFromCenter,
                                   DimensionPadding dimensionPadding,
                                   LiquidSettings liquidSettings) {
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
     * This samples heightmap type OCEAN_FLOOR_WG, unlike the MOTION_BLOCKING_NO_LEAVES samples in the other
     * structures' checks.
     */
    private static boolean extraSpawningChecks(Structure.GenerationContext context) {
        // Only the chunk's minimum corner is probed, so other columns in the chunk may lie outside
        // the band without blocking a start.
        ChunkPos chunkpos = context.chunkPos();

        // Get the heightmap height at the chunk's start corner
        int height = context.chunkGenerator().getFirstOccupiedHeight(
                chunkpos.getMinBlockX(),
                chunkpos.getMinBlockZ(),
                Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(),
                context.randomState()
        );

        // Spawn only where the height is strictly between 40 and 70
        // Both bounds are exclusive, so 40 and 70 are rejected while 41 and 69 pass.
        return height > 40 && height < 70;
    }

    /**
     * Returns empty without sampling startHeight when the band check fails.
     */
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        if (!extraSpawningChecks(context)) {
            return Optional.empty();
        }

        // The start Y comes from startHeight alone, not from the probed floor height, so an
        // accepted chunk can still start at a Y outside 41 to 69.
        int startY = this.startHeight.sample(context.random(),
                new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));

        ChunkPos chunkPos = context.chunkPos();
        BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());

        // The expansion argument is false and PoolAliasLookup.EMPTY applies no pool aliases; the
        // Optional from addPieces is returned unchanged.
        return JigsawPlacement.addPieces(
                context,
                this.startPool,
                this.startJigsawName,
                this.size,
                blockPos,
                false,
                this.projectStartToHeightmap,
                this.maxDistanceFromCenter,
                PoolAliasLookup.EMPTY,
                this.dimensionPadding,
                this.liquidSettings
        );
    }

    /**
     * This is null until LMStructuresNeoForge.onCommonSetup has run.
     */
    public StructureType<?> type() {
        // The same field is also assigned by LMStructuresFabric.registerStructureTypes, paired
        // with this class's CODEC.
        return LMStructures.SOUTHERN_ISLAND;
    }
}
