/*
 * Defines a jigsaw structure with no terrain checks of its own, so every chunk offered to
 * findGenerationPoint is attempted. Its codec reads the pool, size, height and spacing settings
 * from data into final fields, including a required use_expansion_hack flag. findGenerationPoint
 * samples a start Y and forwards all of them to JigsawPlacement.addPieces at the chunk's minimum
 * corner. It accepts larger sizes than the other structures here, up to 128.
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

public class ExpandedJigsawStructure extends Structure {
    /**
     * Decoding fails unless size lies in 0 to 128 and max_distance_from_center in 1 to 1024.
     * use_expansion_hack has no default, so data without it does not decode. Missing padding and
     * liquid settings take the JigsawStructure defaults. The group order must match the
     * constructor's parameters, because apply fills them positionally.
     */
    public static final MapCodec<ExpandedJigsawStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 128).fieldOf("size").forGetter((structure) -> structure.size),
                    HeightProvider.CODEC.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 1024).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    Codec.BOOL.fieldOf("use_expansion_hack").forGetter((structure) -> structure.useExpansionHack),
                    DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter((structure) -> structure.dimensionPadding),
                    LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter((structure) -> structure.liquidSettings)
            )
                    .apply(instance, ExpandedJigsawStructure::new));
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    /**
     * Passed straight through as addPieces' expansion argument, where the other structures here
     * always pass false.
     */
    private final boolean useExpansionHack;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;



    /**
     * Parameter order mirrors the codec group above; reordering either one alone would misassign
     * decoded values of the same type.
     */
    public ExpandedJigsawStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int size, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, boolean useExpansionHack, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        super(settings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.size = size;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.useExpansionHack = useExpansionHack;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
    }

    /**
     * Never returns empty on its own; any empty result comes from JigsawPlacement.addPieces.
     */
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // The start height is sampled with the context's random source against a
        // WorldGenerationContext built from the generator and height accessor.
        int startY = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        ChunkPos chunkPos = context.chunkPos();
        // The start is the chunk's minimum X and Z with the sampled Y; for example, chunk (2, -1)
        // starts at X 32, Z -16.
        BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());
        return JigsawPlacement.addPieces(context, this.startPool, this.startJigsawName, this.size, blockPos, this.useExpansionHack, this.projectStartToHeightmap, this.maxDistanceFromCenter, PoolAliasLookup.EMPTY, this.dimensionPadding, this.liquidSettings);
    }

    /**
     * This is null until LMStructuresNeoForge.onCommonSetup has run.
     */
    public StructureType<?> type() {
        // The same field is also assigned by LMStructuresFabric.registerStructureTypes, paired
        // with this class's CODEC.
        return LMStructures.EXPANDED_JIGSAW;
    }
}
