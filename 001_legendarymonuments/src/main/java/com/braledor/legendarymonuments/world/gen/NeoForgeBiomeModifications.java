/*
 * Defines eleven NeoForge biome modifier keys and, in bootstrap, registers one
 * AddFeaturesBiomeModifier per key into a data-generation context. Each entry pairs a biome set
 * with exactly one placed feature from ModPlacedFeatures and a generation step. Biome sets come
 * from vanilla dimension or forest tags, a mod tag, or the single distortion biome key held in
 * ModBiomeModifications. All references go through the context's lookups rather than live
 * registries, so the keys used here must match entries defined elsewhere in the generated data.
 */
package com.braledor.legendarymonuments.world.gen;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.world.ModPlacedFeatures;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge BiomeModifier entries for LegendaryMonuments worldgen.
 */
public class NeoForgeBiomeModifications {

    /**
     * Each name becomes the path of a legendarymonuments biome modifier ID through modifierKey;
     * renaming one changes the ID stored in the generated data and seen by data packs.
     */
    public static final ResourceKey<BiomeModifier> FOOTPRINT_MODIFIER = modifierKey("footprint_placement");
    public static final ResourceKey<BiomeModifier> STAKE_MODIFIER = modifierKey("stake_placement");
    public static final ResourceKey<BiomeModifier> ILEX_SHRINE_MODIFIER = modifierKey("ilex_shrine_placement");
    public static final ResourceKey<BiomeModifier> COSMIC_DUST_MODIFIER = modifierKey("cosmic_dust_placement");
    public static final ResourceKey<BiomeModifier> AURORA_ESSENCE_MODIFIER = modifierKey("aurora_essence_placement");
    public static final ResourceKey<BiomeModifier> DISTORTION_TREES_MODIFIER = modifierKey("distortion_tree_placement");
    public static final ResourceKey<BiomeModifier> MINI_MOUNTAIN_MODIFIER = modifierKey("mini_mountain_placement");
    public static final ResourceKey<BiomeModifier> DISTORTION_ISLAND_DECORATION_MODIFIER = modifierKey("distortion_island_decoration_placement");
    public static final ResourceKey<BiomeModifier> ANCIENT_RUBBLE_ORE_MODIFIER = modifierKey("ancient_rubble_ore_placement");
    public static final ResourceKey<BiomeModifier> GALAR_PARTICLE_ORE_MODIFIER = modifierKey("galar_particle_ore_placement");
    public static final ResourceKey<BiomeModifier> DEEPSLATE_GALAR_PARTICLE_ORE_MODIFIER = modifierKey("deepslate_galar_particle_ore_placement");

    /**
     * Every key declared above is registered exactly once here, each with its own biome set,
     * feature and step.
     */
    public static void bootstrap(BootstrapContext<BiomeModifier> context) {
        // These HolderGetters let the modifiers reference biomes and placed features by key while
        // the data-generation registries are being built.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<PlacedFeature> placedFeatures = context.lookup(Registries.PLACED_FEATURE);

        // Use biome tags to restrict feature placement to the correct dimension.
        TagKey<Biome> overworldTag  = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_overworld"));
        TagKey<Biome> netherTag     = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_nether"));
        TagKey<Biome> endTag        = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_end"));
        TagKey<Biome> forestTag     = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("minecraft", "is_forest"));
        TagKey<Biome> treeOfLifeTag = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "has_tree_of_life"));

        // --- Vanilla biome additions via NeoForge ---

        context.register(FOOTPRINT_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(overworldTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.FOOTPRINT_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // Each entry wraps a single placed feature in HolderSet.direct, so one modifier adds
        // exactly one feature; this one covers biomes in the is_nether tag.
        context.register(STAKE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(netherTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.STAKE_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // Limited to the is_forest tag rather than the whole overworld, so only forest-tagged
        // biomes get this feature.
        context.register(ILEX_SHRINE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(forestTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.ILEX_SHRINE_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        context.register(COSMIC_DUST_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(endTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.COSMIC_DUST_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // The mod-namespace tag decides which biomes receive aurora essence; its contents come
        // from that tag's data file, not from this code.
        context.register(AURORA_ESSENCE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(treeOfLifeTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.AURORA_ESSENCE_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // --- Custom dimension biome, addressed directly by its ResourceKey ---

        Holder<Biome> distortionBiome = biomes.getOrThrow(ModBiomeModifications.DISTORTION_WORLD_BIOME);

        // Wrapping the one distortion biome holder in HolderSet.direct limits this and the next
        // two modifiers to exactly that biome, with no tag involved; the holder is looked up once
        // and shared.
        context.register(DISTORTION_TREES_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                HolderSet.direct(distortionBiome),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.DISTORTION_TREE_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // SURFACE_STRUCTURES runs before VEGETAL_DECORATION during chunk decoration, so mini
        // mountains are placed before the distortion trees and island decoration in the same
        // chunk.
        context.register(MINI_MOUNTAIN_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                HolderSet.direct(distortionBiome),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.MINI_MOUNTAIN_PLACED_KEY)),
                GenerationStep.Decoration.SURFACE_STRUCTURES));

        // Back at VEGETAL_DECORATION, so island decoration is placed after the mini mountains and
        // in the same step as the distortion trees.
        context.register(DISTORTION_ISLAND_DECORATION_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                HolderSet.direct(distortionBiome),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.DISTORTION_ISLAND_DECORATION_PLACED_KEY)),
                GenerationStep.Decoration.VEGETAL_DECORATION));

        // --- Ores ---

        context.register(ANCIENT_RUBBLE_ORE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(overworldTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.ANCIENT_RUBBLE_ORE_PLACED_KEY)),
                GenerationStep.Decoration.UNDERGROUND_ORES));

        // Ore modifiers use UNDERGROUND_ORES, the step vanilla ores use, and cover every biome in
        // the is_overworld tag.
        context.register(GALAR_PARTICLE_ORE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(overworldTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.GALAR_PARTICLE_ORE_PLACED_KEY)),
                GenerationStep.Decoration.UNDERGROUND_ORES));

        // The deepslate variant is a separate placed feature from the plain galar ore, so each can
        // be tuned on its own in ModPlacedFeatures while sharing the same biome set and step.
        context.register(DEEPSLATE_GALAR_PARTICLE_ORE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(overworldTag),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY)),
                GenerationStep.Decoration.UNDERGROUND_ORES));

        // Reached once every register call above has returned.
        LegendaryMonuments.LOGGER.info("Bootstrapped NeoForge biome modifier entries");
    }

    /**
     * Builds keys in NeoForge's biome modifier registry rather than a vanilla one, always in the
     * legendarymonuments namespace.
     */
    private static ResourceKey<BiomeModifier> modifierKey(String name) {
        return ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", name));
    }
}
