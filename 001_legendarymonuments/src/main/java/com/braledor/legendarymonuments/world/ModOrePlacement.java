package com.braledor.legendarymonuments.world;

import java.util.List;

import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/** Placement modifiers for the ore features: count attempts per chunk, spread, height, biome. */
public class ModOrePlacement {

	public static List<PlacementModifier> modifiersWithCount(int count, PlacementModifier heightRange) {
		return List.of(CountPlacement.of(count), InSquarePlacement.spread(), heightRange, BiomeFilter.biome());
	}
}
