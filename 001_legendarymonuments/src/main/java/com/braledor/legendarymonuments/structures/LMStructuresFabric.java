/*
 * Fills the four structure-type fields of LMStructures that the structure classes' type() methods
 * return, pairing each structure codec with an id in the legendarymonuments namespace.
 */
package com.braledor.legendarymonuments.structures;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class LMStructuresFabric {


    /**
     * Each call passes class_7923.field_41147, an id built by class_2960.method_60655, and a
     * lambda yielding that class's CODEC, then stores the result in LMStructures. The
     * southern_island path matches SouthernIslandStructure.STRUCTURE_ID.
     */
    public static void registerStructureTypes() {
        LMStructures.EXPANDED_JIGSAW = class_2378.method_10230(class_7923.field_41147, class_2960.method_60655("legendarymonuments", "expanded_jigsaw"), () -> ExpandedJigsawStructure.CODEC);
        LMStructures.HOOPA_PYRAMID = class_2378.method_10230(class_7923.field_41147, class_2960.method_60655("legendarymonuments", "hoopa_pyramid"), () -> HoopaPyramidStructure.CODEC);
        LMStructures.ETERNATUS_COCOON = class_2378.method_10230(class_7923.field_41147, class_2960.method_60655("legendarymonuments", "eternatus_cocoon"), () -> EternatusCocoonStructure.CODEC);
        LMStructures.SOUTHERN_ISLAND = class_2378.method_10230(class_7923.field_41147, class_2960.method_60655("legendarymonuments", "southern_island"), () -> SouthernIslandStructure.CODEC);
    }
}
