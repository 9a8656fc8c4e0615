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
 * Jigsaw structure that places only where extraSpawningChecks passes. It always passes false where
 * ExpandedJigsawStructure passes its use_expansion_hack value.
 */
public class EternatusCocoonStructure extends class_3195 {

    /**
     * Keep the group order the same as the constructor parameters, since apply hands values over
     * by position. A size outside 0..30 or a max_distance_from_center outside 1..4096 fails
     * decoding. dimension_padding and liquid_settings fall back to defaults when absent.
     */
    public static final MapCodec<EternatusCocoonStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    method_42697(instance),
                    class_3785.field_24954.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    class_2960.field_25139.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> structure.size),
                    class_6122.field_31540.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    class_2902.class_2903.field_24772.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 4096).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    class_9778.field_51952.optionalFieldOf("dimension_padding", class_5434.field_51911).forGetter((structure) -> structure.dimensionPadding),
                    class_9822.field_52239.optionalFieldOf("liquid_settings", class_5434.field_52235).forGetter((structure) -> structure.liquidSettings))
            .apply(instance, EternatusCocoonStructure::new));
    private final class_6880<class_3785> startPool;
    private final Optional<class_2960> startJigsawName;
    private final int size;
    private final class_6122 startHeight;
    private final Optional<class_2902.class_2903> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final class_9778 dimensionPadding;
    private final class_9822 liquidSettings;



    public EternatusCocoonStructure(class_3195.class_7302 settings, class_6880<class_3785> startPool, Optional<class_2960> startJigsawName, int size, class_6122 startHeight, Optional<class_2902.class_2903> projectStartToHeightmap, int maxDistanceFromCenter, class_9778 dimensionPadding, class_9822 liquidSettings) {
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
     * Returning false vetoes this start. The End branch is far stricter than the plain height
     * check used elsewhere.
     */
    private static boolean extraSpawningChecks(class_3195.class_7149 context) {
        class_1923 chunkpos = context.comp_568();

        // Get the height at the chunk's start corner
        int groundHeight = context.comp_562().method_18028(
                chunkpos.method_8326(),
                chunkpos.method_8328(),
                class_2902.class_2903.field_13203,
                context.comp_569(),
                context.comp_564()
        );

        // The dimension is matched by substring, so any dimension whose string form contains
        // "the_end" takes this branch.
        if (context.comp_562().method_12098().toString().contains("the_end")) {
            // Minimum ground height in the End
            if (groundHeight < 50) {
                return false;
            }

            // Check that the surrounding area is high enough
            int centerX = chunkpos.method_8326() + 8;
            int centerZ = chunkpos.method_8328() + 8;

            // This is a 5x5 grid at 4-block steps around the start corner plus 8. For a chunk
            // starting at x=32, the samples fall at x=32, 36, 40, 44 and 48. That gives 25 points
            // across 16 blocks, and the last row and column land on the next chunk's edge.
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int checkHeight = context.comp_562().method_18028(
                            centerX + (x * 4),
                            centerZ + (z * 4),
                            class_2902.class_2903.field_13203,
                            context.comp_569(),
                            context.comp_564()
                    );

                    // If any surrounding point is too low, don't spawn
                    if (checkHeight < 45) {
                        // A single low sample vetoes the start. The corner itself needs at least
                        // 50, but each sample only needs 45.
                        return false;
                    }
                }
            }

            return true;
        }
        // Default spawn check for other dimensions
        return groundHeight > 60;
    }

    /**
     * The checks run first, so rejected chunks never compute a start height or reach jigsaw
     * placement.
     */
    public Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Extra spawn restrictions
        if (!extraSpawningChecks(context)) {
            return Optional.empty();
        }

        // The start is the chunk's start corner, the same point the checks sampled. Its Y comes
        // from start_height alone, not from the checked height.
        int startY = this.startHeight.method_35391(context.comp_566(), new class_5868(context.comp_562(), context.comp_569()));
        class_1923 chunkPos = context.comp_568();
        class_2338 blockPos = new class_2338(chunkPos.method_8326(), startY, chunkPos.method_8328());
        return class_3778.method_30419(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter, class_8891.field_46826, this.dimensionPadding, this.liquidSettings);
    }

    /**
     * This is null until LMStructuresFabric.registerStructureTypes has run.
     */
    public class_7151<?> method_41618() {
        return LMStructures.ETERNATUS_COCOON;
    }
}
