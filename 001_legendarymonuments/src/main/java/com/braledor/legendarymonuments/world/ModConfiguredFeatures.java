/*
 * Builds the mod's configured world-generation features during registry bootstrap. Six keys under
 * the "legendarymonuments" namespace are created as static fields when the class loads, and
 * bootstrap pairs each key with a feature and its configuration. The three ore entries use the
 * vanilla ore feature with a block-tag test and a vein size. The tree, mountain and
 * island-decoration entries pair mod feature instances with either the empty configuration or a
 * waterfall-chance config. All registrations pass through the generic register helper, which ties
 * each feature to its configuration type.
 */
package com.braledor.legendarymonuments.world;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.world.feature.DistortionIslandDecorationFeature;
import com.braledor.legendarymonuments.world.feature.DistortionTreeFeature;
import com.braledor.legendarymonuments.world.feature.MiniMountainFeature;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

public class ModConfiguredFeatures {
    /**
     * Creating a key only builds an identifier. Nothing enters the registry until bootstrap passes
     * this key to register.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ANCIENT_RUBBLE_ORE_KEY = registerKey("ancient_rubble_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> GALAR_PARTICLE_ORE_KEY = registerKey("galar_particle_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DEEPSLATE_GALAR_PARTICLE_ORE_KEY = registerKey("deepslate_galar_particle_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DISTORTION_TREE_KEY = registerKey("distortion_tree");
    public static final ResourceKey<ConfiguredFeature<?, ?>> MINI_MOUNTAIN_KEY = registerKey("mini_mountain");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DISTORTION_ISLAND_DECORATION_KEY = registerKey("distortion_island_decoration");

    /**
     * Each of the six keys is registered once here. The ore target lists must be built before the
     * OreConfiguration objects that take them, which is why they come first.
     */
    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // The ore target only replaces blocks in the vanilla stone ore-replaceables tag. The block
        // found at a spot is checked against that tag before the ore state is written there.
        TagMatchTest stoneReplaceable = new TagMatchTest(BlockTags.STONE_ORE_REPLACEABLES);
        // The same idea as the stone test, but it matches the deepslate ore-replaceables tag. The
        // deepslate Galar Particle target below uses it.
        TagMatchTest deepslateReplaceable = new TagMatchTest(BlockTags.DEEPSLATE_ORE_REPLACEABLES);

        // Ancient Rubble in stone
        List<OreConfiguration.TargetBlockState> ancientRubbleOres = List.of(
                OreConfiguration.target(stoneReplaceable, ModBlocks.ANCIENT_RUBBLE_ORE.defaultBlockState())
        );

        // Deepslate version of Ancient Rubble; currently not registered
        List<OreConfiguration.TargetBlockState> deepslateAncientRubbleOres = List.of(
                OreConfiguration.target(deepslateReplaceable, ModBlocks.ANCIENT_RUBBLE_ORE.defaultBlockState())
        );

        // Galar Particle Ore in stone
        List<OreConfiguration.TargetBlockState> galarParticleOres = List.of(
                OreConfiguration.target(stoneReplaceable, ModBlocks.GALAR_PARTICLE_ORE.defaultBlockState())
        );

        // Deepslate Galar Particle Ore
        List<OreConfiguration.TargetBlockState> deepslateGalarParticleOres = List.of(
                OreConfiguration.target(deepslateReplaceable, ModBlocks.DEEPSLATE_GALAR_PARTICLE_ORE.defaultBlockState())
        );

        // Ancient Rubble - vein size 5
        register(context, ANCIENT_RUBBLE_ORE_KEY, Feature.ORE, new OreConfiguration(ancientRubbleOres, 5));

        // Galar Particle Ore - vein size 9
        register(context, GALAR_PARTICLE_ORE_KEY, Feature.ORE, new OreConfiguration(galarParticleOres, 9));

        // Deepslate Galar Particle Ore - same vein size
        register(context, DEEPSLATE_GALAR_PARTICLE_ORE_KEY, Feature.ORE, new OreConfiguration(deepslateGalarParticleOres, 9));

        // Distortion Tree
        register(context, DISTORTION_TREE_KEY, DistortionTreeFeature.DISTORTION_TREE_FEATURE,
                NoneFeatureConfiguration.INSTANCE);

        // Mini Mountain
        register(context, MINI_MOUNTAIN_KEY, MiniMountainFeature.MINI_MOUNTAIN_FEATURE,
                NoneFeatureConfiguration.INSTANCE);

        // Distortion Island Decoration
        register(context, DISTORTION_ISLAND_DECORATION_KEY, DistortionIslandDecorationFeature.INSTANCE,
                new DistortionIslandDecorationFeature.Config(DistortionIslandDecorationFeature.DEFAULT_WATERFALL_CHANCE));
    }

    /**
     * Builds the key in the configured-feature registry from a fixed namespace and the given path.
     * For example, "mini_mountain" becomes legendarymonuments:mini_mountain.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> registerKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.fromNamespaceAndPath("legendarymonuments", name));
    }

    /**
     * F must extend Feature<FC>, so the compiler rejects a feature paired with the wrong
     * configuration type. For example, Feature.ORE accepts only an OreConfiguration, and passing
     * NoneFeatureConfiguration.INSTANCE to it would not compile.
     */
    private static <FC extends FeatureConfiguration, F extends Feature<FC>> void register(BootstrapContext<ConfiguredFeature<?, ?>> context,
                                                                                         ResourceKey<ConfiguredFeature<?, ?>> key, F feature, FC configuration) {
        // Wraps the feature and configuration in a ConfiguredFeature and hands it to the bootstrap
        // context under the given key.
        context.register(key, new ConfiguredFeature<>(feature, configuration));
    }
}
