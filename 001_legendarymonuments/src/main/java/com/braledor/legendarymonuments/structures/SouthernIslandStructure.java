package com.braledor.legendarymonuments.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3778;
import net.minecraft.class_3785;
import net.minecraft.class_5434;
import net.minecraft.class_5868;
import net.minecraft.class_6122;
import net.minecraft.class_6880;
import net.minecraft.class_7151;
import net.minecraft.class_8891;
import net.minecraft.class_9778;
import net.minecraft.class_9822;

/**
 * Jigsaw structure limited to chunks whose start-corner height lies between 41 and 69.
 */
public class SouthernIslandStructure extends class_3195 {
    public static final class_2960 STRUCTURE_ID = class_2960.method_60655("legendarymonuments", "southern_island");

    /**
     * Keep the group order the same as the constructor. size is 0..30, but
     * max_distance_from_center allows only 1..256, tighter than the other structures. Values
     * outside these ranges fail decoding.
     */
    public static final MapCodec<SouthernIslandStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    method_42697(instance),
                    class_3785.field_24954.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    class_2960.field_25139.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> structure.size),
                    class_6122.field_31540.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    class_2902.class_2903.field_24772.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 256).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    class_9778.field_51952.optionalFieldOf("dimension_padding", class_5434.field_51911).forGetter((structure) -> structure.dimensionPadding),
                    class_9822.field_52239.optionalFieldOf("liquid_settings", class_5434.field_52235).forGetter((structure) -> structure.liquidSettings))
            .apply(instance, SouthernIslandStructure::new));

    private final class_6880<class_3785> startPool;
    private final Optional<class_2960> startJigsawName;
    private final int size;
    private final class_6122 startHeight;
    private final Optional<class_2902.class_2903> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final class_9778 dimensionPadding;
    private final class_9822 liquidSettings;

    public SouthernIslandStructure(class_3195.class_7302 settings,
                                   class_6880<class_3785> startPool,
                                   Optional<class_2960> startJigsawName,
                                   int size,
                                   class_6122 startHeight,
                                   Optional<class_2902.class_2903> projectStartToHeightmap,
                                   int maxDistanceFromCenter,
                                   class_9778 dimensionPadding,
                                   class_9822 liquidSettings) {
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
     * This samples heightmap type field_13195, unlike the field_13203 samples in the other
     * structures' checks.
     */
    private static boolean extraSpawningChecks(class_3195.class_7149 context) {
        class_1923 chunkpos = context.comp_568();

        // Get the heightmap height at the chunk's start corner
        int height = context.comp_562().method_18028(
                chunkpos.method_8326(),
                chunkpos.method_8328(),
                class_2902.class_2903.field_13195,
                context.comp_569(),
                context.comp_564()
        );

        // Spawn only where the height is strictly between 40 and 70
        boolean validHeight = height > 40 && height < 70;


        // Both bounds are exclusive, so 40 and 70 are rejected while 41 and 69 pass.
        return validHeight;
    }

    /**
     * The check runs first, so rejected chunks skip the start height and jigsaw placement.
     */
    public Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        if (!extraSpawningChecks(context)) {
            return Optional.empty();
        }

        // startY depends only on start_height and not on the height just checked. Any heightmap
        // projection happens inside placement.
        int startY = this.startHeight.method_35391(context.comp_566(),
                new class_5868(context.comp_562(), context.comp_569()));

        class_1923 chunkPos = context.comp_568();
        class_2338 blockPos = new class_2338(chunkPos.method_8326(), startY, chunkPos.method_8328());

        Optional<class_3195.class_7150> result = class_3778.method_30419(
                context,
                this.startPool,
                this.startJigsawName,
                this.size,
                blockPos,
                false,
                this.projectStartToHeightmap,
                this.maxDistanceFromCenter,
                class_8891.field_46826,
                this.dimensionPadding,
                this.liquidSettings
        );


        return result;
    }

    /**
     * This is null until LMStructuresFabric.registerStructureTypes has run.
     */
    public class_7151<?> method_41618() {
        return LMStructures.SOUTHERN_ISLAND;
    }
}
