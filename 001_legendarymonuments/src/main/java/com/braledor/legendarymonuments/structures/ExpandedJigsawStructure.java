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
 * Jigsaw structure with no spawn checks of its own, so every candidate chunk goes straight to
 * placement.
 */
public class ExpandedJigsawStructure extends class_3195 {
    /**
     * Keep the group order the same as the constructor. The ranges are wider here: size 0..128 and
     * max_distance_from_center 1..1024. use_expansion_hack is required, so a definition without it
     * fails to decode.
     */
    public static final MapCodec<ExpandedJigsawStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
                    method_42697(instance),
                    class_3785.field_24954.fieldOf("start_pool").forGetter((structure) -> structure.startPool),
                    class_2960.field_25139.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> structure.startJigsawName),
                    Codec.intRange(0, 128).fieldOf("size").forGetter((structure) -> structure.size),
                    class_6122.field_31540.fieldOf("start_height").forGetter((structure) -> structure.startHeight),
                    class_2902.class_2903.field_24772.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> structure.projectStartToHeightmap),
                    Codec.intRange(1, 1024).fieldOf("max_distance_from_center").forGetter((structure) -> structure.maxDistanceFromCenter),
                    Codec.BOOL.fieldOf("use_expansion_hack").forGetter((structure) -> structure.useExpansionHack),
                    class_9778.field_51952.optionalFieldOf("dimension_padding", class_5434.field_51911).forGetter((structure) -> structure.dimensionPadding),
                    class_9822.field_52239.optionalFieldOf("liquid_settings", class_5434.field_52235).forGetter((structure) -> structure.liquidSettings)
            )
                    .apply(instance, ExpandedJigsawStructure::new));
    private final class_6880<class_3785> startPool;
    private final Optional<class_2960> startJigsawName;
    private final int size;
    private final class_6122 startHeight;
    private final Optional<class_2902.class_2903> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final boolean useExpansionHack;
    private final class_9778 dimensionPadding;
    private final class_9822 liquidSettings;



    public ExpandedJigsawStructure(class_3195.class_7302 settings, class_6880<class_3785> startPool, Optional<class_2960> startJigsawName, int size, class_6122 startHeight, Optional<class_2902.class_2903> projectStartToHeightmap, int maxDistanceFromCenter, boolean useExpansionHack, class_9778 dimensionPadding, class_9822 liquidSettings) {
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
     * The start is the chunk's start corner at the Y from start_height. use_expansion_hack is
     * forwarded in the slot where the other structures pass a fixed false.
     */
    public Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        int startY = this.startHeight.method_35391(context.comp_566(), new class_5868(context.comp_562(), context.comp_569()));
        class_1923 chunkPos = context.comp_568();
        class_2338 blockPos = new class_2338(chunkPos.method_8326(), startY, chunkPos.method_8328());
        return class_3778.method_30419(context, this.startPool, this.startJigsawName, this.size, blockPos, this.useExpansionHack, this.projectStartToHeightmap, this.maxDistanceFromCenter, class_8891.field_46826, this.dimensionPadding, this.liquidSettings);
    }

    /**
     * This is null until LMStructuresFabric.registerStructureTypes has run.
     */
    public class_7151<?> method_41618() {
        return LMStructures.EXPANDED_JIGSAW;
    }
}
