package com.braledor.legendarymonuments.structures;

import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Holder for registered structure types.
 * Populated by LMStructuresNeoForge on the common setup event.
 */
public class LMStructures {
	/**
	 * Null until the common setup event fills them in, so read them only after that point.
	 */
	public static StructureType<ExpandedJigsawStructure> EXPANDED_JIGSAW;
	public static StructureType<HoopaPyramidStructure> HOOPA_PYRAMID;
	public static StructureType<EternatusCocoonStructure> ETERNATUS_COCOON;
	public static StructureType<SouthernIslandStructure> SOUTHERN_ISLAND;
}
