/*
 * Defines a jigsaw structure that only starts where the ground at the chunk corner is high. Its
 * codec reads the pool, size, height and spacing settings into final fields. findGenerationPoint
 * first calls extraSpawningChecks, and only when that passes does it sample a start Y and pass
 * everything to JigsawPlacement.addPieces at the chunk's minimum corner, with the expansion
 * argument off. The check uses one height probe per chunk rather than a grid.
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

public class HoopaPyramidStructure extends Structure {

    /**
     * Decoding fails if size is outside 0 to 30 or max_distance_from_center is outside 1 to 4096.
     * Absent optional names decode to empty, and absent padding and liquid settings use the
     * JigsawStructure defaults. The group order must match the constructor, because apply passes
     * values positionally.
     */
    public static final MapCodec<HoopaPyramidStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> structure.size),
                    HeightProvider.CODEC.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 4096).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter((structure) -> structure.dimensionPadding),
                    LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter((structure) -> structure.liquidSettings))
            .apply(instance, HoopaPyramidStructure::new));
    /**
     * Set once from decoded values; the codec getters read them when encoding and
     * findGenerationPoint forwards them to JigsawPlacement.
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
     * Parameter order mirrors the codec group; the two must change together.
     */
    public HoopaPyramidStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int size, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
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
     * Probes only the chunk's minimum corner, ignoring leaves, and requires the first occupied
     * height to be strictly above 60: 60 is rejected and 61 accepted. The rest of the chunk is not
     * examined.
     */
    private static boolean extraSpawningChecks(Structure.GenerationContext context) {
        ChunkPos chunkpos = context.chunkPos();

        return context.chunkGenerator().getFirstOccupiedHeight(
                chunkpos.getMinBlockX(),
                chunkpos.getMinBlockZ(),
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                context.heightAccessor(),
                context.randomState()
        ) > 60;

    }

    /**
     * Returns empty before the height provider is sampled when the check fails; otherwise the
     * addPieces result is returned unchanged.
     */
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        if (!extraSpawningChecks(context)) {
            return Optional.empty();
        }
        // The sampled Y is independent of the height the check just probed, so a passing chunk
        // does not fix where vertically the start lands.
        int startY = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        ChunkPos chunkPos = context.chunkPos();
        BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());
        // Starts at the same corner the check probed, but at the startHeight Y.
        // PoolAliasLookup.EMPTY applies no pool aliases.
        return JigsawPlacement.addPieces(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter, PoolAliasLookup.EMPTY, this.dimensionPadding, this.liquidSettings);
    }

    /**
     * This is null until LMStructuresNeoForge.onCommonSetup has run.
     */
    public StructureType<?> type() {
        // The same field is also assigned by LMStructuresFabric.registerStructureTypes, paired
        // with this class's CODEC.
        return LMStructures.HOOPA_PYRAMID;
    }
}
