/*
 * Declares resource keys for this mod's placed features and, in bootstrap, registers six of them
 * as PlacedFeature entries that each pair a configured feature from ModConfiguredFeatures with a
 * list of placement modifiers. The keys are built once at class load by registerKey, all in the
 * legendarymonuments namespace. Every entry is stored through the register helper. bootstrap needs
 * each ModConfiguredFeatures key it names to be resolvable through the context's configured
 * feature lookup.
 */
package com.braledor.legendarymonuments.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;

public class ModPlacedFeatures {

	/**
	 * Each static key is created when the class initialises, so the ore entries below see the same
	 * key objects. For example, "ancient_rubble_ore_placed" becomes
	 * legendarymonuments:ancient_rubble_ore_placed in the placed feature registry.
	 */
	public static final ResourceKey<PlacedFeature> ANCIENT_RUBBLE_ORE_PLACED_KEY = registerKey("ancient_rubble_ore_placed");
	public static final ResourceKey<PlacedFeature> GALAR_PARTICLE_ORE_PLACED_KEY = registerKey("galar_particle_ore_placed");
	public static final ResourceKey<PlacedFeature> DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY = registerKey("deepslate_galar_particle_ore_placed");
	public static final ResourceKey<PlacedFeature> DISTORTION_TREE_PLACED_KEY = registerKey("distortion_tree_placed");
	public static final ResourceKey<PlacedFeature> MINI_MOUNTAIN_PLACED_KEY = registerKey("mini_mountain_placed");
	public static final ResourceKey<PlacedFeature> DISTORTION_ISLAND_DECORATION_PLACED_KEY = registerKey("distortion_island_decoration_placed");

	public static final ResourceKey<PlacedFeature> FOOTPRINT_PLACED_KEY = registerKey("footprint_placed");
	public static final ResourceKey<PlacedFeature> STAKE_PLACED_KEY = registerKey("stake_placed");
	public static final ResourceKey<PlacedFeature> ILEX_SHRINE_PLACED_KEY = registerKey("ilex_shrine_placed");
	public static final ResourceKey<PlacedFeature> COSMIC_DUST_PLACED_KEY = registerKey("cosmic_dust_placed");
	public static final ResourceKey<PlacedFeature> AURORA_ESSENCE_PLACED_KEY = registerKey("aurora_essence_placed");

	/**
	 * Builds no return value. Every placement is written into the context as a side effect, in the
	 * order of the register calls below.
	 */
	public static void bootstrap(BootstrapContext<PlacedFeature> context) {
		// This lookup turns ModConfiguredFeatures keys into holders. getOrThrow fails if a key
		// cannot be resolved, so a missing configured feature stops the bootstrap at that entry
		// instead of registering a placement with nothing to place.
		HolderGetter<ConfiguredFeature<?,?>> RegistryEntryLookup = context.lookup(Registries.CONFIGURED_FEATURE);

		// Count 7 over -80 to 80, using uniform.
		register(context, ANCIENT_RUBBLE_ORE_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.ANCIENT_RUBBLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(7, HeightRangePlacement.uniform(VerticalAnchor.absolute(-80), VerticalAnchor.absolute(80))));
		// Both galar placements share the same modifiers, count 10 with triangle over -24 to
		// 56; only their configured feature differs.
		register(context, GALAR_PARTICLE_ORE_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.GALAR_PARTICLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(10, HeightRangePlacement.triangle(VerticalAnchor.absolute(-24), VerticalAnchor.absolute(56))));
		register(context, DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.DEEPSLATE_GALAR_PARTICLE_ORE_KEY),
				ModOrePlacement.modifiersWithCount(10, HeightRangePlacement.triangle(VerticalAnchor.absolute(-24), VerticalAnchor.absolute(56))));
		// Modifiers apply in list order: count, InSquarePlacement, the 60 to 90 height range, then
		// BiomeFilter.
		register(context, DISTORTION_TREE_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.DISTORTION_TREE_KEY),
				List.of(CountPlacement.of(3),
						InSquarePlacement.spread(),
						HeightRangePlacement.uniform(VerticalAnchor.absolute(60), VerticalAnchor.absolute(90)),
						BiomeFilter.biome()));
		// onAverageOnceEvery with 8 here and 2 below, instead of the fixed count of 3 used for trees.
		register(context, MINI_MOUNTAIN_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.MINI_MOUNTAIN_KEY),
				List.of(RarityFilter.onAverageOnceEvery(8),
						InSquarePlacement.spread(),
						HeightRangePlacement.uniform(VerticalAnchor.absolute(60), VerticalAnchor.absolute(80)),
						BiomeFilter.biome()));
		// This has the same four-step shape as the mini mountain entry. Its height band is 50 to
		// 100 rather than 60 to 80, so it can land ten blocks lower or twenty higher.
		register(context, DISTORTION_ISLAND_DECORATION_PLACED_KEY, RegistryEntryLookup.getOrThrow(ModConfiguredFeatures.DISTORTION_ISLAND_DECORATION_KEY),
				List.of(RarityFilter.onAverageOnceEvery(2),
						InSquarePlacement.spread(),
						HeightRangePlacement.uniform(VerticalAnchor.absolute(50), VerticalAnchor.absolute(100)),
						BiomeFilter.biome()));
	}

	/**
	 * The name must be a valid resource path, since ResourceLocation rejects characters such as
	 * uppercase letters.
	 */
	private static ResourceKey<PlacedFeature> registerKey(String name) {
		return ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.fromNamespaceAndPath("legendarymonuments", name));
	}

	/**
	 * The configuration and modifiers are bound together only here, so every placement in
	 * bootstrap goes through one constructor call.
	 */
	private static void register(BootstrapContext<PlacedFeature> context, ResourceKey<PlacedFeature> key, Holder<ConfiguredFeature<?,?>> configuration,
	                             List<PlacementModifier> modifiers) {
		// List.copyOf yields an unmodifiable list and throws NullPointerException if any modifier
		// is null. The PlacedFeature therefore never holds a list its caller can still change.
		context.register(key, new PlacedFeature(configuration, List.copyOf(modifiers)));
	}

}
