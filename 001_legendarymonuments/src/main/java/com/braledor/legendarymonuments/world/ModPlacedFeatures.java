package com.braledor.legendarymonuments.world;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_5321;
import net.minecraft.class_5450;
import net.minecraft.class_5843;
import net.minecraft.class_6792;
import net.minecraft.class_6793;
import net.minecraft.class_6795;
import net.minecraft.class_6796;
import net.minecraft.class_6797;
import net.minecraft.class_6799;
import net.minecraft.class_6880;
import net.minecraft.class_7871;
import net.minecraft.class_7891;
import net.minecraft.class_7924;

public class ModPlacedFeatures {

	public static final class_5321<class_6796> ANCIENT_RUBBLE_ORE_PLACED_KEY = registerKey("ancient_rubble_ore_placed");
	public static final class_5321<class_6796> GALAR_PARTICLE_ORE_PLACED_KEY = registerKey("galar_particle_ore_placed");
	public static final class_5321<class_6796> DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY = registerKey("deepslate_galar_particle_ore_placed");
	public static final class_5321<class_6796> DISTORTION_TREE_PLACED_KEY = registerKey("distortion_tree_placed");
	public static final class_5321<class_6796> MINI_MOUNTAIN_PLACED_KEY = registerKey("mini_mountain_placed");
	public static final class_5321<class_6796> DISTORTION_ISLAND_DECORATION_PLACED_KEY = registerKey("distortion_island_decoration_placed");

	public static final class_5321<class_6796> FOOTPRINT_PLACED_KEY = registerKey("footprint_placed");
	public static final class_5321<class_6796> STAKE_PLACED_KEY = registerKey("stake_placed");
	public static final class_5321<class_6796> ILEX_SHRINE_PLACED_KEY = registerKey("ilex_shrine_placed");
	public static final class_5321<class_6796> COSMIC_DUST_PLACED_KEY = registerKey("cosmic_dust_placed");
	public static final class_5321<class_6796> AURORA_ESSENCE_PLACED_KEY = registerKey("aurora_essence_placed");

	public static void bootstrap(class_7891<class_6796> context) {
		// Holders come from the configured-feature registry, so ModConfiguredFeatures.bootstrap
		// must define each key used below.
		class_7871<class_2975<?,?>> RegistryEntryLookup = context.method_46799(class_7924.field_41239);

		// Count 7 over -80 to 80, using method_39634.
		register(context, ANCIENT_RUBBLE_ORE_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.ANCIENT_RUBBLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(7, class_6795.method_39634(class_5843.method_33841(-80), class_5843.method_33841(80))));
		// Both galar placements share the same modifiers, count 10 with method_39637 over -24 to
		// 56; only their configured feature differs.
		register(context, GALAR_PARTICLE_ORE_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.GALAR_PARTICLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(10, class_6795.method_39637(class_5843.method_33841(-24), class_5843.method_33841(56))));
		register(context, DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.DEEPSLATE_GALAR_PARTICLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(10, class_6795.method_39637(class_5843.method_33841(-24), class_5843.method_33841(56))));
		// Modifiers apply in list order: count, class_5450, the 60 to 90 height range, then
		// class_6792.
		register(context, DISTORTION_TREE_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.DISTORTION_TREE_KEY),
				List.of(class_6793.method_39623(3),
						class_5450.method_39639(),
						class_6795.method_39634(class_5843.method_33841(60), class_5843.method_33841(90)),
						class_6792.method_39614()));
		// method_39659 with 8 here and 2 below, instead of the fixed count of 3 used for trees.
		register(context, MINI_MOUNTAIN_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.MINI_MOUNTAIN_KEY),
				List.of(class_6799.method_39659(8),
						class_5450.method_39639(),
						class_6795.method_39634(class_5843.method_33841(60), class_5843.method_33841(80)),
						class_6792.method_39614()));
		// The widest height window of the three, 50 to 100.
		register(context, DISTORTION_ISLAND_DECORATION_PLACED_KEY, RegistryEntryLookup.method_46747(ModConfiguredFeatures.DISTORTION_ISLAND_DECORATION_KEY),
				List.of(class_6799.method_39659(2),
						class_5450.method_39639(),
						class_6795.method_39634(class_5843.method_33841(50), class_5843.method_33841(100)),
						class_6792.method_39614()));
	}

	private static class_5321<class_6796> registerKey(String name) {
		return class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("legendarymonuments", name));
	}

	private static void register(class_7891<class_6796> context, class_5321<class_6796> key, class_6880<class_2975<?,?>> configuration,
	                             List<class_6797> modifiers) {
		// List.copyOf throws on a null modifier and returns an unmodifiable list.
		context.method_46838(key, new class_6796(configuration, List.copyOf(modifiers)));
	}

}
