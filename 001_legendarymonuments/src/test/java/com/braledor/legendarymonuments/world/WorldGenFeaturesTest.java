/*
 * Places each custom world-gen feature straight into the overworld at far x coordinates through a
 * hand-built FeaturePlaceContext. It then counts blocks in a box to check what landed and where.
 * Ground is laid with fill first, and each feature is tried on fitting ground and on missing or
 * wrong ground, where place must return false. The ore, structure and modifier checks use ground,
 * a Distortion generator that reports one fixed height everywhere. The ore check replays the
 * data-gen bootstrap of configured and placed features into registries held in a local map.
 * Structure types, the placement modifier and the processor are decoded from plain maps through
 * their codecs.
 */
package com.braledor.legendarymonuments.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.structures.LMStructures;
import com.braledor.legendarymonuments.world.dimension.DistortionDimensionChunkGenerator;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;
import com.braledor.legendarymonuments.world.feature.DistortionIslandDecorationFeature;
import com.braledor.legendarymonuments.world.processor.NetherOpenAreaProcessor;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.Test;

/** Each world-gen feature places into a level; ore placement, the jigsaw structure types, the Nether open-area modifier and processor. */
class WorldGenFeaturesTest extends GameTestBase {
    private static final String NS = "legendarymonuments";

    private static ServerLevel level() {
        return game.server.overworld();
    }

    /**
     * Flag 3 both updates neighbours and sends the change to clients. The layer spans x0..x1 and
     * z0..z1, both ends included.
     */
    private static void fill(Block block, int x0, int x1, int y, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) level().setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    /**
     * Counts matching blocks in the box between both corners, both ends included.
     */
    private static int count(Set<Block> blocks, int x0, int x1, int y0, int y1, int z0, int z1) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            if (blocks.contains(level().getBlockState(pos).getBlock())) n++;
        }
        return n;
    }

    /**
     * The unchecked cast narrows the registry's feature to the given configuration type. The
     * context has no configured-feature holder, uses the level's own generator, and is seeded, so
     * a given seed passes or fails the same way each run.
     */
    @SuppressWarnings("unchecked")
    private static <C extends FeatureConfiguration> boolean place(String id, ServerLevel level, BlockPos origin, long seed, C config) {
        Feature<C> feature = (Feature<C>) BuiltInRegistries.FEATURE.get(ResourceLocation.fromNamespaceAndPath(NS, id));
        return feature.place(new FeaturePlaceContext<>(Optional.empty(), level, level.getChunkSource().getGenerator(),
                RandomSource.create(seed), origin, config));
    }

    private static boolean place(String id, BlockPos origin, long seed) {
        // For features that take no configuration.
        return place(id, level(), origin, seed, NoneFeatureConfiguration.INSTANCE);
    }

    @Test
    void footprintStakeShrineAndDustLandOnTheirGround() {
        Set<Block> footprints = Set.of(ModBlocks.TERRAKION_FOOTPRINTS, ModBlocks.COBALION_FOOTPRINTS, ModBlocks.VIRIZION_FOOTPRINTS);
        // A 9x9 grass layer at y 70. From an origin at y 100 the feature finds it and sets exactly
        // one footprint on top at y 71.
        fill(Blocks.GRASS_BLOCK, 17596, 17604, 70, -4, 4);
        assertTrue(place("footprint_feature", new BlockPos(17600, 100, 0), 1));
        assertEquals(1, count(footprints, 17596, 17604, 71, 71, -4, 4));
        assertFalse(place("footprint_feature", new BlockPos(17600, 100, 40), 1)); // no ground at all

        Set<Block> stakes = Set.of(ModBlocks.FIRESCOURGE_STAKE, ModBlocks.GRASSWITHER_STAKE, ModBlocks.ICEREND_STAKE, ModBlocks.GROUNDBLIGHT_STAKE);
        fill(Blocks.NETHERRACK, 17617, 17623, 69, -3, 3);
        // Netherrack at y 69 carries exactly one stake at y 70.
        assertTrue(place("stake_feature", new BlockPos(17620, 70, 0), 1));
        assertEquals(1, count(stakes, 17617, 17623, 70, 70, -3, 3));
        fill(Blocks.STONE, 17617, 17623, 69, 37, 43);
        assertFalse(place("stake_feature", new BlockPos(17620, 70, 40), 1)); // not Nether ground

        fill(Blocks.GRASS_BLOCK, 17634, 17646, 70, -6, 6);
        assertFalse(place("ilex_shrine_feature", new BlockPos(17640, 71, 0), 1)); // the 20% roll fails
        // Same spot with seed 4171: this seed passes the roll and exactly one shrine lands at y
        // 71.
        assertTrue(place("ilex_shrine_feature", new BlockPos(17640, 71, 0), 4171));
        assertEquals(1, count(Set.of(ModBlocks.ILEX_SHRINE), 17634, 17646, 71, 71, -6, 6));

        fill(Blocks.SAND, 17657, 17663, 70, -3, 3);
        // One cosmic dust block lands on sand. Stone ground below is refused.
        assertTrue(place("cosmic_dust_feature", new BlockPos(17660, 71, 0), 1));
        assertEquals(1, count(Set.of(ModBlocks.COSMIC_DUST_BLOCK), 17657, 17663, 71, 71, -3, 3));
        fill(Blocks.STONE, 17657, 17663, 70, 37, 43);
        assertFalse(place("cosmic_dust_feature", new BlockPos(17660, 71, 40), 1));
    }

    @Test
    void dynaTreeMiniMountainAndIslandDecorationGrow() {
        fill(Blocks.GRASS_BLOCK, 17676, 17684, 70, -4, 4);
        // Origin y 73 is above the grass at 70, yet the trunk starts at y 71, right on the grass.
        assertTrue(place("dyna_tree", new BlockPos(17680, 73, 0), 1));
        assertTrue(level().getBlockState(new BlockPos(17680, 71, 0)).is(ModBlocks.DYNA_LOG));
        int leaves = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(17676, 71, -4), new BlockPos(17684, 81, 4))) {
            BlockState state = level().getBlockState(pos);
            if (!state.is(ModBlocks.DYNA_LEAVES) && !state.is(ModBlocks.SNOWY_DYNA_LEAVES)) continue;
            leaves++;
            // Distance 7 is the value at which a leaf counts as cut off from every log. A value
            // below 7 shows that a log of this tree keeps each leaf alive.
            assertTrue(state.getValue(LeavesBlock.DISTANCE) < 7, "leaf left to decay at " + pos);
        }
        assertTrue(leaves > 10);
        assertFalse(place("dyna_tree", new BlockPos(17680, 90, 40), 1)); // no dirt within 8 blocks

        fill(ModBlocks.DISTORTION_COBBLESTONE, 17700, 17711, 70, 0, 9);
        assertTrue(place("mini_mountain", new BlockPos(17700, 75, 0), 1));
        // An exact count: any change in the mountain's shape under seed 1 breaks it.
        assertEquals(217, count(Set.of(Blocks.DRIPSTONE_BLOCK), 17700, 17709, 71, 82, 0, 8));
        fill(Blocks.STONE, 17700, 17711, 70, 40, 49);
        assertFalse(place("mini_mountain", new BlockPos(17700, 75, 40), 1));

        // A disc of radius 30 (x² + z² ≤ 900) centered on 17800, 100, with stone at y 79 and
        // cobblestone on top at y 80.
        for (int x = -30; x <= 30; x++) for (int z = -30; z <= 30; z++) {
            if (x * x + z * z > 900) continue;
            level().setBlock(new BlockPos(17800 + x, 79, 100 + z), ModBlocks.DISTORTION_STONE.defaultBlockState(), 3);
            level().setBlock(new BlockPos(17800 + x, 80, 100 + z), ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState(), 3);
        }
        // Uses the feature's default waterfall chance.
        DistortionIslandDecorationFeature.Config config = new DistortionIslandDecorationFeature.Config(DistortionIslandDecorationFeature.DEFAULT_WATERFALL_CHANCE);
        assertTrue(place("distortion_island_decoration", level(), new BlockPos(17800, 81, 100), 3, config));
        // At least one log or dripstone block is expected anywhere above the disc.
        assertTrue(count(Set.of(ModBlocks.DISTORTION_LOG, Blocks.DRIPSTONE_BLOCK), 17770, 17830, 81, 100, 70, 130) > 0);
        // A 3x3 cobblestone patch.
        fill(ModBlocks.DISTORTION_COBBLESTONE, 17799, 17801, 80, 199, 201);
        assertFalse(place("distortion_island_decoration", level(), new BlockPos(17800, 81, 200), 3, config)); // too small an island
    }

    @Test
    void galarOreVeinsLandInTheirChunkWithinTheHeightBand() {
        // One map holds every registry, so the placed features can look up the configured features
        // registered just before.
        Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();
        ModConfiguredFeatures.bootstrap(bootstrap(registries, Registries.CONFIGURED_FEATURE));
        ModPlacedFeatures.bootstrap(bootstrap(registries, Registries.PLACED_FEATURE));
        PlacedFeature ore = registry(registries, Registries.PLACED_FEATURE).get(ModPlacedFeatures.GALAR_PARTICLE_ORE_PLACED_KEY);
        // Stone from y -30 to 62 over the chunk at x 17920 to 17935, z 0 to 15, with six blocks of
        // margin on each side.
        for (int y = -30; y <= 62; y++) fill(Blocks.STONE, 17914, 17941, y, -6, 21);
        // The origin is the chunk's corner. Its y of 0 is ignored by a feature that picks its own
        // heights.
        assertTrue(ore.place(level(), ground(64), RandomSource.create(5), new BlockPos(17920, 0, 0)));
        Set<Block> galar = Set.of(ModBlocks.GALAR_PARTICLE_ORE);
        // At least 10 ore blocks lie within two blocks of the chunk, between y -26 and 58. None
        // lie in the stone rows just below or above that band.
        assertTrue(count(galar, 17918, 17937, -26, 58, -2, 17) >= 10);
        assertEquals(0, count(galar, 17914, 17941, -30, -27, -6, 21) + count(galar, 17914, 17941, 59, 62, -6, 21));
    }

    @Test
    void jigsawStructureTypesDecodeAndCheckTheGroundOfTheirChunk() {
        // The same JSON must decode for all four types. start_height fixes the start at y 5.
        Map<?, ?> json = new Gson().fromJson("{\"start_pool\": \"legendarymonuments:test/start\", \"size\": 7, \"max_distance_from_center\": 80,"
                + " \"start_height\": {\"min_inclusive\": 5, \"max_inclusive\": 5}, \"use_expansion_hack\": true}", Map.class);
        Map<String, Structure> structures = new HashMap<>();
        for (String id : List.of("expanded_jigsaw", "hoopa_pyramid", "eternatus_cocoon", "southern_island")) {
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.fromNamespaceAndPath(NS, id));
            Structure structure = type.codec().decode(json).getOrThrow();
            assertSame(type, structure.type());
            structures.put(id, structure);
        }
        assertSame(LMStructures.HOOPA_PYRAMID, structures.get("hoopa_pyramid").type());
        // first occupied height 60: too low for the pyramid and the cocoon, right for the island
        Structure.GenerationContext low = new Structure.GenerationContext(ground(61), new RandomState(), RandomSource.create(1), new ChunkPos(1100, 3), level());
        assertEquals(new BlockPos(17600, 5, 48), structures.get("expanded_jigsaw").findGenerationPoint(low).orElseThrow().position());
        assertTrue(structures.get("hoopa_pyramid").findGenerationPoint(low).isEmpty());
        assertTrue(structures.get("eternatus_cocoon").findGenerationPoint(low).isEmpty());
        assertTrue(structures.get("southern_island").findGenerationPoint(low).isPresent());
        // first occupied height 70: the other way round
        Structure.GenerationContext high = new Structure.GenerationContext(ground(71), new RandomState(), RandomSource.create(1), new ChunkPos(1100, 3), level());
        assertTrue(structures.get("hoopa_pyramid").findGenerationPoint(high).isPresent());
        assertTrue(structures.get("eternatus_cocoon").findGenerationPoint(high).isPresent());
        assertTrue(structures.get("southern_island").findGenerationPoint(high).isEmpty());
    }

    @Test
    void netherOpenAreaModifierKeepsOnlyOpenSpotsAndTheProcessorPassesBlocksThrough() {
        // Checks 4 blocks out horizontally and 2 vertically, with at least 10 open blocks
        // required.
        PlacementModifier modifier = BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.get(ResourceLocation.fromNamespaceAndPath(NS, "nether_open_area")).codec()
                .decode(Map.of("horizontal_radius", 4, "vertical_radius", 2, "min_open_blocks", 10)).getOrThrow();
        PlacementContext context = new PlacementContext(level(), ground(64), Optional.empty());
        BlockPos open = new BlockPos(17960, 80, 0);
        // A spot in open air comes back unchanged as the only position.
        assertEquals(List.of(open), modifier.getPositions(context, RandomSource.create(1), open).toList());
        BlockPos walled = new BlockPos(17960, 80, 20);
        // A single netherrack within the horizontal radius, at (1, 0, 2), is enough to drop the
        // spot.
        level().setBlock(walled.offset(1, 0, 2), Blocks.NETHERRACK.defaultBlockState(), 3);
        assertTrue(modifier.getPositions(context, RandomSource.create(1), walled).toList().isEmpty());
        BlockPos overLava = new BlockPos(17960, 80, 40);
        // Lava right below the spot drops it as well.
        level().setBlock(overLava.below(), Blocks.LAVA.defaultBlockState(), 3);
        assertTrue(modifier.getPositions(context, RandomSource.create(1), overLava).toList().isEmpty());

        NetherOpenAreaProcessor processor = (NetherOpenAreaProcessor) BuiltInRegistries.STRUCTURE_PROCESSOR
                .get(ResourceLocation.fromNamespaceAndPath(NS, "nether_open_area")).codec()
                .decode(Map.of("horizontal_radius", 2, "vertical_radius", 1, "min_open_percentage", 0.6)).getOrThrow();
        StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(walled, ModBlocks.FIRESCOURGE_STAKE.defaultBlockState(), null);
        // At the spot with one netherrack nearby, the processor hands back the same info object
        // unchanged.
        assertSame(info, processor.processBlock(level(), walled, walled, info, info, new StructurePlaceSettings()));
    }

    @Test
    void netherOpenAreaProcessorKeepsBlocksOutOfEachWalledPlacement() {
        StructureProcessor processor = BuiltInRegistries.STRUCTURE_PROCESSOR
                .get(ResourceLocation.fromNamespaceAndPath(NS, "nether_open_area")).codec()
                .decode(Map.of("horizontal_radius", 2, "vertical_radius", 1, "min_open_percentage", 0.6)).getOrThrow();
        BlockPos open = new BlockPos(17980, 80, 0);
        StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(open, ModBlocks.FIRESCOURGE_STAKE.defaultBlockState(), null);
        // In open air, the same info object comes back.
        assertSame(info, processor.processBlock(level(), open, open, info, info, new StructurePlaceSettings()));
        BlockPos walled = new BlockPos(17980, 80, 20);
        // A 5x3x5 netherrack box around the walled spot, the spot itself included. The processor
        // returns null, so the block is left out.
        for (int y = 79; y <= 81; y++) fill(Blocks.NETHERRACK, 17978, 17982, y, 18, 22);
        assertNull(processor.processBlock(level(), walled, walled, info, info, new StructurePlaceSettings()));
    }

    /** A generator whose every column has its ground at the given height. */
    private static ChunkGenerator ground(int height) {
        // Borrows the Distortion level's biome source and passes no islands.
        ChunkGenerator distortion = game.server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY).getChunkSource().getGenerator();
        return new DistortionDimensionChunkGenerator(distortion.getBiomeSource(), new DistortionDimensionChunkGenerator.IslandConfig(List.of())) {
            @Override
            public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor accessor, RandomState random) {
                return height;
            }
        };
    }

    /**
     * computeIfAbsent creates each registry once, empty. Later calls with the same key share it,
     * which is how registering and looking up meet.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> MappedRegistry<T> registry(Map<ResourceKey<?>, MappedRegistry<?>> all, ResourceKey<? extends Registry<? extends T>> key) {
        return (MappedRegistry<T>) all.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
    }

    /** What data generation hands a bootstrap: registries to register into and look up from. */
    private static <T> BootstrapContext<T> bootstrap(Map<ResourceKey<?>, MappedRegistry<?>> all, ResourceKey<? extends Registry<T>> key) {
        // register writes into the registry for this bootstrap's key. lookup reads from any
        // registry in the map and creates it empty on first request.
        return new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> id, T value) {
                return WorldGenFeaturesTest.<T>registry(all, key).register(id, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> other) {
                return WorldGenFeaturesTest.<S>registry(all, other).asLookup();
            }
        };
    }
}
