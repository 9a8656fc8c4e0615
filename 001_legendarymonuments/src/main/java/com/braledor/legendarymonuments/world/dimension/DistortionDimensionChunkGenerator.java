/*
 * Builds a floating-island dimension one chunk at a time: fillFromNoise hands each chunk to
 * generateIslandsForChunk, which writes mega, large, medium and thin layer islands, keeping only
 * blocks inside that chunk. Each island is rebuilt from randoms seeded by grid-cell or host-chunk
 * coordinates, so every chunk re-derives the nearby islands independently and gets identical
 * shapes at its borders; neither the world seed nor RandomState is consulted.
 * shouldGenerateInChunk filters candidates by bounding box, generateIslandInChunk shapes columns
 * through isPartOfIsland and the two noise functions, and getBlockForLayer with the ore helpers
 * picks each block. Passes run in a fixed order and later writes replace earlier ones where
 * islands overlap. The codec reads a biome source and an IslandConfig holding ore rules.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Apart from fillFromNoise, the ChunkGenerator hooks report a featureless world: carvers, the
 * surface pass and initial mobs do nothing, and every column's base height is the minimum Y.
 */
public class DistortionDimensionChunkGenerator extends ChunkGenerator {
    
    /**
     * The serialized form needs two fields, biome_source and island_config; decoding calls the
     * two-argument constructor and encoding reads them back through biomeSource and islandConfig.
     */
    public static final MapCodec<DistortionDimensionChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    BiomeSource.CODEC.fieldOf("biome_source").forGetter(gen -> gen.biomeSource),
                    IslandConfig.CODEC.fieldOf("island_config").forGetter(gen -> gen.islandConfig)
            ).apply(instance, DistortionDimensionChunkGenerator::new));
    
    /**
     * Ore rules checked before the built-in ores for every cobblestone-band and deepslate block;
     * maybeReplaceWithConfiguredOre treats null as having no rules.
     */
    private final IslandConfig islandConfig;
    
    /**
     * Width in chunks of the square cells whose anchors may seed large islands; a 16-chunk cell is
     * 256 blocks across.
     */
    private static final int REGULAR_ISLAND_GRID_SIZE = 16;
    /**
     * Width in chunks of a mega cell, 1280 blocks across; each cell holds at most one mega island,
     * optionally with a second layer.
     */
    private static final int MEGA_ISLAND_GRID_SIZE = 80;
    
    /**
     * Probabilities compared against a nextFloat draw: a regular cell places large islands 62% of
     * the time and a mega cell a mega island 25% of the time.
     */
    private static final float REGULAR_LARGE_ISLAND_CHANCE = 0.62f;
    /**
     * Base chance that a host chunk spawns medium islands, scaled by the smooth noise in
     * generateHostMediumIslands.
     */
    private static final float REGULAR_MEDIUM_ISLAND_DENSITY = 0.24f;
    private static final float MEGA_ISLAND_CHANCE = 0.25f;
    
    /**
     * Inclusive Y ranges for the first large island of a regular cell and for the first layer of a
     * mega island; medium islands widen the regular range by 20 on both sides to 40..200.
     */
    private static final int MIN_REGULAR_HEIGHT = 60;
    private static final int MAX_REGULAR_HEIGHT = 180;
    private static final int MIN_MEGA_HEIGHT = 80;
    private static final int MAX_MEGA_HEIGHT = 200;
    
    /**
     * Fixed Y levels that every host chunk tries for thin layer islands, each passing
     * independently with LAYER_CHANCE; the island centre sits exactly on the listed Y.
     */
    private static final int[] HEIGHT_LAYERS = {-20, 20, 60, 100, 140, 180, 220, 260, 300};
    private static final float LAYER_CHANCE = 0.14f;
    
    /**
     * Base frequencies for the sine-product noise; generateRegularIslandNoise picks one by radius
     * and generateMegaIslandNoise builds four octaves from the mega value.
     */
    private static final double NOISE_SCALE_LARGE = 0.03;
    private static final double NOISE_SCALE_MEDIUM = 0.05;
    private static final double NOISE_SCALE_SMALL = 0.08;
    private static final double NOISE_SCALE_MEGA = 0.015;
    
    /**
     * Base cutoff on distance divided by radius before noise is added: a column is solid when that
     * ratio is below this value plus noise times amplitude.
     */
    private static final double EDGE_THRESHOLD = 0.6;
    private static final double MEGA_EDGE_THRESHOLD = 0.5;
    
    /**
     * Chunks searched in each direction for hosts; a host's island centre stays within the host
     * chunk and reaches at most 40 blocks (medium) or 26 blocks (layer), so three chunks covers
     * it.
     */
    private static final int MEDIUM_ISLAND_HOST_RADIUS = 3;
    private static final int LAYER_ISLAND_HOST_RADIUS = 3;
    
    /**
     * Selects thickness, outline noise, holes, lake chance and top depth; any type without its own
     * case in generateIslandInChunk, MEDIUM included, takes the default thickness settings.
     */
    private enum IslandType { SMALL, MEDIUM, LARGE, MEGA, LAYER }
    
    /**
     * The biome source goes to the superclass and the island config is stored as given.
     */
    public DistortionDimensionChunkGenerator(BiomeSource biomeSource, IslandConfig islandConfig) {
        super(biomeSource);
        this.islandConfig = islandConfig;
    }
    
    @Override
    public MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }
    
    @Override
    public int getSeaLevel() {
        // Sits below the -64 floor returned by getMinY.
        return -100;
    }
    
    @Override
    public void applyCarvers(WorldGenRegion level, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving carving) {
        // No carvers in this dimension
    }
    
    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
        // No surface building for floating islands
    }
    
    /**
     * Generation runs synchronously on the calling thread and the chunk comes back in an already
     * completed future; the blender, RandomState and structure manager are unused here.
     */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
        generateIslandsForChunk(chunk);
        return CompletableFuture.completedFuture(chunk);
    }
    
    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {
        // No original mob spawning
    }
    
    @Override
    public int getGenDepth() {
        // 448 blocks of height starting at getMinY, so the range is Y -64 up to 383.
        return 384 + 64;
    }
    
    @Override
    public int getMinY() {
        return -64;
    }
    
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types heightmapType, LevelHeightAccessor levelHeightAccessor, RandomState random) {
        // Every column reports the floor as if empty, whatever islands have been written into it.
        return getMinY();
    }
    
    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor heightAccessor, RandomState random) {
        // An empty column at the floor, matching getBaseHeight.
        return new NoiseColumn(getMinY(), new BlockState[0]);
    }
    
    @Override
    public void addDebugScreenInfo(List<String> text, RandomState random, BlockPos pos) {
        text.add("Distortion World \u2014 Floating Islands");
    }
    
    /**
     * Runs the four passes in a fixed order; each pass calls setBlockState over whatever came
     * before, so a later island replaces an earlier one's blocks where they overlap, lake air
     * included.
     */
    private void generateIslandsForChunk(ChunkAccess chunk) {
        int chunkX = chunk.getPos().x;
        int chunkZ = chunk.getPos().z;
        
        // Seeded from chunk coordinates with the same multipliers as the regular-cell and host
        // seeds; no world seed enters it.
        RandomSource random = RandomSource.create((long)chunkX * 341873128712L + (long)chunkZ * 132897987541L);
        
        generateMegaIslands(chunk, chunkX, chunkZ, random);
        
        // Keep regular islands away from mega island zones.
        if (!isInMegaIslandExclusionZone(chunkX, chunkZ)) {
            generateRegularIslands(chunk, chunkX, chunkZ, random);
        }

        // These two passes run in every chunk, exclusion zones included, because their islands
        // come from hosts up to three chunks away.
        generateMediumIslandsFromNearbyHosts(chunk, chunkX, chunkZ);
        generateLayerIslandsFromNearbyHosts(chunk, chunkX, chunkZ);
    }
    
    /**
     * Scans the 3x3 block of 80-chunk cells around the chunk's own cell; each cell's outcome comes
     * from a random seeded by its anchor, so every chunk that evaluates the cell derives the same
     * radius, height and position.
     */
    private void generateMegaIslands(ChunkAccess chunk, int chunkX, int chunkZ, RandomSource random) {
        // floorDiv rounds toward negative infinity, so chunk -1 anchors to -80 rather than 0;
        // chunkX 100 gives anchor 80, and anchors 0, 80 and 160 are scanned.
        int baseAnchorX = Math.floorDiv(chunkX, MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE;
        int baseAnchorZ = Math.floorDiv(chunkZ, MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE;

        for (int ax = -1; ax <= 1; ax++) {
            for (int az = -1; az <= 1; az++) {
                int anchorChunkX = baseAnchorX + ax * MEGA_ISLAND_GRID_SIZE;
                int anchorChunkZ = baseAnchorZ + az * MEGA_ISLAND_GRID_SIZE;
                // Same seed formula as isInMegaIslandExclusionZone, so the first nextFloat here is
                // the roll that decides exclusion there.
                RandomSource megaRandom = RandomSource.create((long)anchorChunkX * 891273487123L + (long)anchorChunkZ * 456789123456L);

                // Draw order is fixed: chance, radius 80..150, base Y 80..200, then the two
                // offsets inside generateMegaIslandAtHeight; adding or moving a draw shifts every
                // value after it.
                if (megaRandom.nextFloat() < MEGA_ISLAND_CHANCE) {
                    int radius = megaRandom.nextInt(71) + 80;
                    int baseY = megaRandom.nextInt(MAX_MEGA_HEIGHT - MIN_MEGA_HEIGHT + 1) + MIN_MEGA_HEIGHT;

                    generateMegaIslandAtHeight(chunk, chunkX, chunkZ, anchorChunkX, anchorChunkZ, radius, baseY, megaRandom);

                    // The 30% second layer sits at baseY-60..baseY+60 with a radius 20 smaller,
                    // continuing the same cell random rather than starting a new one.
                    if (megaRandom.nextFloat() < 0.3f) {
                        int secondY = baseY + megaRandom.nextInt(MAX_MEGA_HEIGHT - MIN_MEGA_HEIGHT + 1) - 60;
                        // Only place the second layer within a sane height range.
                        if (secondY > 20 && secondY < 300) {
                            generateMegaIslandAtHeight(chunk, chunkX, chunkZ, anchorChunkX, anchorChunkZ, radius - 20, secondY, megaRandom);
                        }
                    }
                }
            }
        }
    }
    
    private void generateMegaIslandAtHeight(ChunkAccess chunk, int chunkX, int chunkZ,
                                           int testChunkX, int testChunkZ, int radius, int y,
                                           RandomSource megaRandom) {
        // Cell centre in blocks; the anchor is a multiple of 80, so this is anchor*16 + 640, e.g.
        // anchor 80 gives 1920 and the island centre lands in 1856..1984 after the ±64 offset.
        int gcX = (testChunkX / MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE * 16 + (MEGA_ISLAND_GRID_SIZE / 2) * 16;
        int gcZ = (testChunkZ / MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE * 16 + (MEGA_ISLAND_GRID_SIZE / 2) * 16;
        // Both offsets are drawn even when the island misses this chunk, keeping the cell random
        // aligned for the optional second layer.
        BlockPos islandPos = new BlockPos(gcX + megaRandom.nextInt(129) - 64, y, gcZ + megaRandom.nextInt(129) - 64);
        if (shouldGenerateInChunk(chunkX, chunkZ, islandPos, radius)) {
            // The shape random is seeded from the packed centre position, so every chunk the
            // island spans rebuilds the same lake choice and noise amplitude.
            generateIslandInChunk(chunk, chunkX, chunkZ, islandPos, radius, IslandType.MEGA, RandomSource.create(islandPos.asLong()));
        }
    }
    
    /**
     * The same 3x3 scan over 16-chunk cells for large islands; each cell may place up to three at
     * different heights, and whether any reached this chunk decides if the chunk hosts medium
     * islands itself.
     */
    private void generateRegularIslands(ChunkAccess chunk, int chunkX, int chunkZ, RandomSource random) {
        int baseAnchorX = Math.floorDiv(chunkX, REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE;
        int baseAnchorZ = Math.floorDiv(chunkZ, REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE;
        boolean placedLarge = false;

        for (int ax = -1; ax <= 1; ax++) {
            for (int az = -1; az <= 1; az++) {
                int anchorChunkX = baseAnchorX + ax * REGULAR_ISLAND_GRID_SIZE;
                int anchorChunkZ = baseAnchorZ + az * REGULAR_ISLAND_GRID_SIZE;
                // Must stay in step with hasLargeIslandInChunk, which replays this seed and draw
                // sequence to answer the same question for other chunks.
                RandomSource largeRandom = RandomSource.create((long)anchorChunkX * 341873128712L + (long)anchorChunkZ * 132897987541L);

                if (largeRandom.nextFloat() < REGULAR_LARGE_ISLAND_CHANCE) {
                    // Radius 28..50; heights are one at 60..180, one low at 20..60 and one high at
                    // 180..220.
                    int radius = largeRandom.nextInt(23) + 28;
                    int[] heights = new int[]{
                        largeRandom.nextInt(MAX_REGULAR_HEIGHT - MIN_REGULAR_HEIGHT + 1) + MIN_REGULAR_HEIGHT,
                        largeRandom.nextInt(41) + 20,
                        largeRandom.nextInt(41) + 180
                    };

                    for (int hi = 0; hi < heights.length; hi++) {
                        // The 40% draw happens only for the second and third heights, so the first
                        // large island of a chosen cell is always attempted.
                        if (hi > 0 && largeRandom.nextFloat() > 0.4f) {
                            continue;
                        }

                        int y = heights[hi];
                        if (y < -30 || y > 320) {
                            continue;
                        }

                        // Cell centre in blocks, anchor*16 + 128 because the anchor is a multiple
                        // of 16; anchor 16 gives 384, and the centre falls within 352..416.
                        int gcX = (anchorChunkX / REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE * 16 + (REGULAR_ISLAND_GRID_SIZE / 2) * 16;
                        int gcZ = (anchorChunkZ / REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE * 16 + (REGULAR_ISLAND_GRID_SIZE / 2) * 16;
                        BlockPos islandPos = new BlockPos(gcX + largeRandom.nextInt(65) - 32, y, gcZ + largeRandom.nextInt(65) - 32);

                        if (shouldGenerateInChunk(chunkX, chunkZ, islandPos, radius)) {
                            generateIslandInChunk(chunk, chunkX, chunkZ, islandPos, radius, IslandType.LARGE, RandomSource.create(islandPos.asLong()));
                            placedLarge = true;
                        }
                    }
                }
            }
        }

        // If no large island was placed here, use this chunk as a medium island host.
        if (!placedLarge) {
            // The chunk serves as its own medium host only when no large island reached it;
            // generateMediumIslandsFromNearbyHosts applies the same test to neighbours through
            // hasLargeIslandInChunk.
            generateHostMediumIslands(chunk, chunkX, chunkZ, chunkX, chunkZ);
        }
    }

    /**
     * Treats each chunk in the 7x7 block around this one as a possible host, skips any that a
     * large island crosses, and lets the rest draw their medium islands into this chunk.
     */
    private void generateMediumIslandsFromNearbyHosts(ChunkAccess chunk, int chunkX, int chunkZ) {
        for (int hostChunkX = chunkX - MEDIUM_ISLAND_HOST_RADIUS; hostChunkX <= chunkX + MEDIUM_ISLAND_HOST_RADIUS; hostChunkX++) {
            for (int hostChunkZ = chunkZ - MEDIUM_ISLAND_HOST_RADIUS; hostChunkZ <= chunkZ + MEDIUM_ISLAND_HOST_RADIUS; hostChunkZ++) {
                if (hasLargeIslandInChunk(hostChunkX, hostChunkZ)) {
                    continue;
                }
                generateHostMediumIslands(chunk, chunkX, chunkZ, hostChunkX, hostChunkZ);
            }
        }
    }

    private void generateHostMediumIslands(ChunkAccess chunk, int chunkX, int chunkZ, int hostChunkX, int hostChunkZ) {
        // Every decision about a host's medium islands comes from this host-seeded random, so
        // every chunk rebuilding the host gets the same islands and differs only in what it clips.
        RandomSource hostRandom = RandomSource.create((long)hostChunkX * 341873128712L + (long)hostChunkZ * 132897987541L);

        // A smooth field over chunk coordinates in -1.5..1.5 that clusters medium islands.
        double noiseVal = Math.sin(hostChunkX * 0.1) * Math.cos(hostChunkZ * 0.1) +
                         Math.sin(hostChunkX * 0.05 + 50) * Math.cos(hostChunkZ * 0.05 + 50) * 0.5;

        // Host chance is 0.24 × (0.8 + 0.4 × noise), running from about 0.048 at noise -1.5 to
        // 0.336 at 1.5; noise 0 gives 0.192.
        if (hostRandom.nextFloat() >= REGULAR_MEDIUM_ISLAND_DENSITY * (0.8 + noiseVal * 0.4)) {
            return;
        }

        // Radius 12..28, shared by both attempts; the first attempt always runs and the second
        // only on a 30% roll.
        int radius = hostRandom.nextInt(17) + 12;
        int maxAttempts = 2;

        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            if (attempt > 0 && hostRandom.nextFloat() > 0.3f) {
                continue;
            }

            // nextInt(161) + 40 gives Y 40..200.
            int y = hostRandom.nextInt(MAX_REGULAR_HEIGHT - MIN_REGULAR_HEIGHT + 1 + 40) + MIN_REGULAR_HEIGHT - 20;
            if (y < -30 || y > 320) {
                continue;
            }

            // Centre within ±8 blocks of the host chunk's middle, from the host's first block to
            // one past its last.
            BlockPos islandPos = new BlockPos(
                    hostChunkX * 16 + 8 + hostRandom.nextInt(17) - 8,
                    y,
                    hostChunkZ * 16 + 8 + hostRandom.nextInt(17) - 8
            );

            if (shouldGenerateInChunk(chunkX, chunkZ, islandPos, radius)) {
                // Mixes host coordinates, Y and attempt index, so two attempts of one host get
                // different column jitter even at the same height.
                long seed = ((long)hostChunkX * 73428767L ^ (long)hostChunkZ * 912931L ^ (long)y * 1315423911L ^ (long)attempt * 2654435761L);
                generateIslandInChunk(chunk, chunkX, chunkZ, islandPos, radius, IslandType.MEDIUM, RandomSource.create(seed));
            }
        }
    }

    /**
     * Every chunk in the 7x7 block acts as a layer host; there is no large-island check here.
     */
    private void generateLayerIslandsFromNearbyHosts(ChunkAccess chunk, int chunkX, int chunkZ) {
        for (int hostChunkX = chunkX - LAYER_ISLAND_HOST_RADIUS; hostChunkX <= chunkX + LAYER_ISLAND_HOST_RADIUS; hostChunkX++) {
            for (int hostChunkZ = chunkZ - LAYER_ISLAND_HOST_RADIUS; hostChunkZ <= chunkZ + LAYER_ISLAND_HOST_RADIUS; hostChunkZ++) {
                generateHostLayerIslands(chunk, chunkX, chunkZ, hostChunkX, hostChunkZ);
            }
        }
    }

    private void generateHostLayerIslands(ChunkAccess chunk, int chunkX, int chunkZ, int hostChunkX, int hostChunkZ) {
        // Same seed formula as the medium host random, so both sequences start with the same
        // value; each of the nine levels then takes a 14% roll, and passing levels draw radius
        // 8..18 and X/Z offsets 0..15.
        RandomSource random = RandomSource.create((long)hostChunkX * 341873128712L + (long)hostChunkZ * 132897987541L);

        for (int heightLayer : HEIGHT_LAYERS) {
            // Radius and position are drawn only for passing levels, so later levels' rolls depend
            // on how many earlier ones passed.
            if (random.nextFloat() >= LAYER_CHANCE) {
                continue;
            }

            int radius = random.nextInt(11) + 8;
            BlockPos islandPos = new BlockPos(
                    hostChunkX * 16 + random.nextInt(16),
                    heightLayer,
                    hostChunkZ * 16 + random.nextInt(16)
            );

            if (shouldGenerateInChunk(chunkX, chunkZ, islandPos, radius)) {
                // Seeded from host and level, so islands on different levels of one host get
                // independent thickness jitter.
                long seed = ((long)hostChunkX * 122949829L ^ (long)hostChunkZ * 275604541L ^ (long)heightLayer * 961748927L);
                generateIslandInChunk(chunk, chunkX, chunkZ, islandPos, radius, IslandType.LAYER, RandomSource.create(seed));
            }
        }
    }

    /**
     * Replays generateRegularIslands' seeds and draws for the 3x3 cells around the given chunk and
     * reports whether any large island's box reaches it; any change to the draw order in one
     * method must be mirrored in the other to keep their answers equal.
     */
    private boolean hasLargeIslandInChunk(int chunkX, int chunkZ) {
        int baseAnchorX = Math.floorDiv(chunkX, REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE;
        int baseAnchorZ = Math.floorDiv(chunkZ, REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE;

        for (int ax = -1; ax <= 1; ax++) {
            for (int az = -1; az <= 1; az++) {
                int anchorChunkX = baseAnchorX + ax * REGULAR_ISLAND_GRID_SIZE;
                int anchorChunkZ = baseAnchorZ + az * REGULAR_ISLAND_GRID_SIZE;
                RandomSource largeRandom = RandomSource.create((long)anchorChunkX * 341873128712L + (long)anchorChunkZ * 132897987541L);

                if (largeRandom.nextFloat() >= REGULAR_LARGE_ISLAND_CHANCE) {
                    continue;
                }

                int radius = largeRandom.nextInt(23) + 28;
                int[] heights = new int[]{
                        largeRandom.nextInt(MAX_REGULAR_HEIGHT - MIN_REGULAR_HEIGHT + 1) + MIN_REGULAR_HEIGHT,
                        largeRandom.nextInt(41) + 20,
                        largeRandom.nextInt(41) + 180
                };

                for (int hi = 0; hi < heights.length; hi++) {
                    if (hi > 0 && largeRandom.nextFloat() > 0.4f) {
                        continue;
                    }

                    int y = heights[hi];
                    if (y < -30 || y > 320) {
                        continue;
                    }

                    int gcX = (anchorChunkX / REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE * 16 + (REGULAR_ISLAND_GRID_SIZE / 2) * 16;
                    int gcZ = (anchorChunkZ / REGULAR_ISLAND_GRID_SIZE) * REGULAR_ISLAND_GRID_SIZE * 16 + (REGULAR_ISLAND_GRID_SIZE / 2) * 16;
                    BlockPos islandPos = new BlockPos(gcX + largeRandom.nextInt(65) - 32, y, gcZ + largeRandom.nextInt(65) - 32);

                    if (shouldGenerateInChunk(chunkX, chunkZ, islandPos, radius)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    
    private boolean shouldGenerateInChunk(int chunkX, int chunkZ, BlockPos center, int radius) {
        int cMinX = chunkX * 16;
        int cMaxX = cMinX + 15;
        int cMinZ = chunkZ * 16;
        int cMaxZ = cMinZ + 15;
        // This is an axis-aligned box test against the centre ± 1.4 radius, the farthest reach of any island.
        int reach = (int)Math.ceil(radius * 1.4);
        // With radius 30 the reach is 42, so a centre at X 100 reaches chunk 8 (blocks 128..143)
        // but not chunk 9 (144..159).
        return center.getX() + reach >= cMinX && center.getX() - reach <= cMaxX &&
               center.getZ() + reach >= cMinZ && center.getZ() - reach <= cMaxZ;
    }
    
    /**
     * Writes the part of one island that lies in this chunk: per-island settings are drawn first,
     * then each column of the search square inside the chunk that passes isPartOfIsland gets a
     * stack from thickness below the centre Y to topLayer above it.
     */
    private void generateIslandInChunk(ChunkAccess chunk, int chunkX, int chunkZ, BlockPos center,
                                      int radius, IslandType type, RandomSource random) {
        int cMinX = chunkX * 16;
        int cMaxX = cMinX + 15;
        int cMinZ = chunkZ * 16;
        int cMaxZ = cMinZ + 15;
        
        // Short-circuiting draws the lake roll only when type and radius qualify; this roll, the
        // amplitude draw and the thickness choice all precede any per-column draw, so every chunk
        // the island spans agrees on them.
        boolean hasLake = (type == IslandType.MEGA && radius > 60 && random.nextFloat() < 0.7f) ||
                         (type == IslandType.LARGE && radius > 30 && random.nextFloat() < 0.3f) ||
                         (type == IslandType.MEDIUM && radius > 20 && random.nextFloat() < 0.2f);
        // Lake radius in blocks: a mega island of radius 120 gives 15, a large one of radius 40
        // gives 6, and smaller results are raised to 4.
        int lakeRadius = hasLake ? Math.max(4, radius / (type == IslandType.MEGA ? 8 : 6)) : 0;
        
        int maxThickness;
        double noiseAmplitude;
        switch (type) {
            case LARGE:
                // A large island of radius 40 gets min(20, max(10, 13)) = 13 blocks below centre
                // at its middle, with amplitude 0.3..0.7.
                maxThickness = Math.min(20, Math.max(10, radius / 3));
                noiseAmplitude = 0.3 + random.nextDouble() * 0.4;
                break;
            case MEGA:
                maxThickness = Math.min(25, Math.max(12, radius / 4));
                noiseAmplitude = 0.25 + random.nextDouble() * 0.35;
                break;
            case LAYER:
                maxThickness = Math.min(8, Math.max(4, radius / 2));
                noiseAmplitude = 0.4 + random.nextDouble() * 0.3;
                break;
            default:
                maxThickness = Math.min(18, Math.max(8, radius / 3));
                noiseAmplitude = 0.3 + random.nextDouble() * 0.4;
        }
        
        // Mega islands search 1.5 radius and the rest 1.3, covering the 1.4 and 1.2 limits in
        // isPartOfIsland.
        int searchRadius = (int)(radius * (type == IslandType.MEGA ? 1.5 : 1.3));
        // Blocks above the centre Y: 3 for mega, 1 for layer, 2 otherwise; the top two of these
        // become surface or lake.
        int topLayer = type == IslandType.MEGA ? 3 : (type == IslandType.LAYER ? 1 : 2);
        
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                int worldX = center.getX() + x;
                int worldZ = center.getZ() + z;
                
                // Columns outside this chunk are skipped before any random draw, so the draw
                // sequence differs between chunks but is fixed for any one chunk.
                if (worldX < cMinX || worldX > cMaxX || worldZ < cMinZ || worldZ > cMaxZ) continue;
                if (!isPartOfIsland(x, z, radius, noiseAmplitude, type)) continue;
                
                double dist = Math.sqrt(x*x + z*z);
                double normDist = dist / radius;
                // Thickness falls off with squared distance: radius 40 with maxThickness 13 at
                // distance 20 has normDist 0.5, tf 0.75, so 9 plus a jitter of -1..1, i.e. 8..10
                // blocks down; mega keeps at least 30% of max, a jitter of -1..2 and a floor of 6.
                double tf = (type == IslandType.MEGA) 
                    ? Math.max(0.3, 1.0 - (normDist * normDist * 0.8))
                    : Math.max(0.2, 1.0 - (normDist * normDist));
                int thickness = Math.max((type == IslandType.MEGA ? 6 : 4),
                    (int)(maxThickness * tf) + random.nextInt((type == IslandType.MEGA ? 4 : 3)) - 1);
                
                // Lake columns are those within lakeRadius of the centre by straight-line
                // distance.
                boolean isLake = hasLake && (dist < lakeRadius);
                
                for (int y = -thickness; y <= topLayer; y++) {
                    int worldY = center.getY() + y;
                    // Clips to the chunk's build range, so islands near the floor or roof lose the
                    // blocks outside it.
                    if (worldY < chunk.getMinBuildHeight() || worldY > chunk.getMaxBuildHeight() - 1) continue;
                    
                    // depthFromTop is 0 at the top block and topLayer + thickness at the bottom;
                    // depthFromBottom runs the other way.
                    BlockState state = getBlockForLayer(worldY, topLayer, isLake, random, islandConfig,
                        (topLayer - y), (y + thickness), (topLayer + thickness));
                    chunk.setBlockState(new BlockPos(worldX, worldY, worldZ), state, false);
                }
            }
        }
    }
    
    /**
     * Decides from the offset, radius, amplitude and type alone, with no random state, so the
     * outline is identical in every chunk, and two islands of the same type, radius and amplitude
     * share it.
     */
    private boolean isPartOfIsland(int x, int z, int radius, double noiseAmplitude, IslandType type) {
        double dist = Math.sqrt(x*x + z*z);
        double normDist = dist / radius;
        
        // Hard outer limit: nothing beyond 1.4 radius for mega or 1.2 otherwise is solid.
        if (normDist > (type == IslandType.MEGA ? 1.4 : 1.2)) return false;
        
        if (type == IslandType.MEGA || type == IslandType.LARGE) {
            // Fixed holes: a large island of radius 40 loses a disc of radius 4 centred at (12.8,
            // -7.2); mega islands get a 0.13-radius hole there and a second of about 0.11 radius
            // at (-0.38r, 0.24r).
            double holeRadius = type == IslandType.MEGA ? radius * 0.13 : radius * 0.1;
            double hx = x - radius * 0.32;
            double hz = z + radius * 0.18;
            if (hx*hx + hz*hz < holeRadius*holeRadius) return false;

            if (type == IslandType.MEGA) {
                double hx2 = x + radius * 0.38;
                double hz2 = z - radius * 0.24;
                if (hx2*hx2 + hz2*hz2 < holeRadius * holeRadius * 0.7) return false;
            }
        }
        
        double noise = (type == IslandType.MEGA) 
            ? generateMegaIslandNoise(x, z) 
            : generateRegularIslandNoise(x, z, radius);
        // Regular noise 0.5 with amplitude 0.4 gives 0.6 + 0.2 = 0.8, keeping columns out to 0.8
        // radius.
        double threshold = (type == IslandType.MEGA ? MEGA_EDGE_THRESHOLD : EDGE_THRESHOLD) + noise * noiseAmplitude;
        
        if (normDist > (type == IslandType.MEGA ? 0.6 : 0.8)) {
            // Hashes the offsets with multiply and xorshift steps; two 24-bit slices become
            // deterministic per-column rolls in 0..1.
            long h = (long)x * 341873128712L ^ (long)z * 132897987541L;
            h = (h ^ (h >>> 30)) * -4658895280553007687L;
            h = (h ^ (h >>> 27)) * -7723592293110705685L;
            float rng = ((h >>> 33) & 0x00FFFFFFL) / 16777215.0f;
            float rng2 = ((h >>> 9) & 0x00FFFFFFL) / 16777215.0f;

            // Near the rim, 10% of columns (20% for mega) get a higher cutoff, pushing out spurs;
            // mega islands also lower it on 15% of columns, biting notches.
            if (rng < (type == IslandType.MEGA ? 0.2f : 0.1f)) {
                threshold += type == IslandType.MEGA ? 0.4 : 0.3;
            }

            if (type == IslandType.MEGA && rng2 < 0.15f) {
                threshold -= 0.3;
            }
        }

        // Mega cores with strong noise are hollowed: inside 0.3 radius, |noise| above 0.8 removes
        // the column.
        if (type == IslandType.MEGA && normDist < 0.3 && Math.abs(noise) > 0.8) {
            return false;
        }

        if (normDist < threshold) {
            return true;
        }

        // Add irregular satellite chunks around mega islands for less symmetrical outlines.
        if (type == IslandType.MEGA && normDist > 0.86 && normDist < 1.28) {
            // |sin(5θ + 0.07r)| peaks ten times around the circle; only sectors above 0.88 with
            // enough noise become fragments, and the radius term rotates them per island.
            double angle = Math.atan2(z, x);
            double fragmentBand = Math.abs(Math.sin(angle * 5.0 + radius * 0.07));
            return fragmentBand > 0.88 && Math.abs(noise) > 0.38;
        }

        return false;
    }
    
    /**
     * Four octaves of sine products at 0.015, 0.03, 0.06 and 0.12 with weights 1, 0.6, 0.3 and
     * 0.15, plus three more terms; the total lies between -2.25 and 2.5.
     */
    private double generateMegaIslandNoise(double x, double z) {
        double s1 = NOISE_SCALE_MEGA;
        double s2 = s1 * 2;
        double s3 = s1 * 4;
        double s4 = s1 * 8;

        double n = Math.sin(x * s1) * Math.cos(z * s1) +
               Math.sin(x * s2 + 1000) * Math.cos(z * s2 + 1000) * 0.6 +
               Math.sin(x * s3 + 2000) * Math.cos(z * s3 + 2000) * 0.3 +
               Math.sin(x * s4 + 3000) * Math.cos(z * s4 + 3000) * 0.15;

        // Ridged fragmentation adds smaller outer islands and asymmetry.
        double a1 = (x * 0.05 + z * 0.05) % (Math.PI * 2);
        // Java's % keeps the sign, so negative offsets give angles in (-2π, 0], which sin and cos
        // accept alike; the stripes' direction thus shifts with position.
        double a2 = (x * 0.03 + z * 0.07) % (Math.PI * 2);
        n += Math.sin(x * Math.cos(a1) + z * Math.sin(a1)) * 0.12;
        n += Math.sin(x * Math.cos(a2) + z * Math.sin(a2)) * 0.08;
        // This term is never negative, so it lifts mega noise by up to 0.25.
        n += Math.abs(Math.sin(x * s2 + 500) * Math.cos(z * s2 + 500)) * 0.25;
        return n;
    }
    
    private double generateRegularIslandNoise(double x, double z, int radius) {
        // Large islands of radius 28..30 take the medium scale, since the large one needs radius
        // above 30; medium islands use medium above 20 and small otherwise, and layer islands
        // (8..18) always use small.
        double s1 = radius > 30 ? NOISE_SCALE_LARGE : (radius > 20 ? NOISE_SCALE_MEDIUM : NOISE_SCALE_SMALL);
        double angle = (x * 0.1 + z * 0.1) % (Math.PI * 2);

        return Math.sin(x * s1) * Math.cos(z * s1) +
               Math.sin(x * s1 * 2.5 + 100) * Math.cos(z * s1 * 2.5 + 100) * 0.5 +
               Math.sin(x * s1 * 5.0 + 200) * Math.cos(z * s1 * 5.0 + 200) * 0.25 +
               Math.sin(x * Math.cos(angle) + z * Math.sin(angle)) * 0.15;
    }
    
    /**
     * Top block is cobblestone or lake air, the next cobblestone or water; below that the bottom
     * checks run before the stone and cobble ones, so in thin columns crystal wins, then one stone
     * layer follows the cobblestone band and deepslate fills the rest.
     */
    private BlockState getBlockForLayer(int worldY, int topLayer, boolean isLake, RandomSource random, 
                                       IslandConfig config, int depthFromTop, int depthFromBottom, int totalThickness) {
        if (depthFromTop == 0) {
            return isLake ? Blocks.AIR.defaultBlockState() : ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState();
        }
        if (depthFromTop == 1) {
            return isLake ? Blocks.WATER.defaultBlockState() : ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState();
        }

        // For a total of 11, cobble is 2 (11/6 = 1, plus 0 or 1, raised to 2) and crystal is 1:
        // depth 2 from top is cobblestone, 3 is stone, the bottom is crystal, one above it crystal
        // block, the rest deepslate. The nextBoolean is drawn on every call past the top two
        // layers.
        int cobble = Math.min(4, Math.max(2, totalThickness / 6 + (random.nextBoolean() ? 1 : 0)));
        int crystal = Math.min(3, Math.max(1, totalThickness / 10));

        if (depthFromBottom == 0) {
            return ModBlocks.DISTORTION_CRYSTAL.defaultBlockState();
        }

        if (depthFromBottom <= crystal) {
            return ModBlocks.DISTORTION_CRYSTAL_BLOCK.defaultBlockState();
        }

        if (depthFromTop == cobble + 1) {
            return ModBlocks.DISTORTION_STONE.defaultBlockState();
        }

        if (depthFromTop <= cobble) {
            return maybeReplaceWithOre(ModBlocks.DISTORTION_COBBLESTONE.defaultBlockState(), random, config, true, worldY);
        }

        return maybeReplaceWithOre(ModBlocks.DISTORTION_DEEPSLATE.defaultBlockState(), random, config, false, worldY);
    }

    /**
     * Configured rules win first; otherwise cobble-band blocks become iron ore 6% of the time, and
     * deepslate blocks become deepslate iron on a roll below 0.035, or origin ore on a roll above
     * 0.995 or a second roll below 0.006, about 1.1% in all.
     */
    private BlockState maybeReplaceWithOre(BlockState base, RandomSource random, IslandConfig config, boolean cobbleBand, int worldY) {
        BlockState configuredOre = maybeReplaceWithConfiguredOre(random, config, worldY);
        if (configuredOre != null) {
            return configuredOre;
        }

        if (cobbleBand) {
            if (random.nextFloat() < 0.06f) {
                return ModBlocks.DISTORTION_IRON_ORE.defaultBlockState();
            }
            return base;
        }

        float roll = random.nextFloat();
        if (roll < 0.035f) {
            return ModBlocks.DISTORTION_DEEPSLATE_IRON_ORE.defaultBlockState();
        }

        if (roll > 0.995f || random.nextFloat() < 0.006f) {
            return ModBlocks.DISTORTION_ORIGIN_ORE.defaultBlockState();
        }

        return base;
    }

    /**
     * Returns the first rule whose inclusive min_y..max_y holds worldY and whose chance beats a
     * nextDouble, drawn only for in-range rules; chance 1 or more always passes and 0 or less
     * never does. Lookup errors and air results fall through to later rules, and null sends the
     * caller to the built-in ores.
     */
    private BlockState maybeReplaceWithConfiguredOre(RandomSource random, IslandConfig config, int worldY) {
        if (config == null || config.ores.isEmpty()) {
            return null;
        }

        for (IslandConfig.OreConfig oreConfig : config.ores) {
            if (worldY < oreConfig.minY || worldY > oreConfig.maxY) {
                continue;
            }

            if (random.nextDouble() >= oreConfig.chance) {
                continue;
            }

            try {
                BlockState oreState = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(oreConfig.ore)).defaultBlockState();
                if (!oreState.isAir()) {
                    return oreState;
                }
            } catch (Exception ignored) {
            }
        }

        return null;
    }
    
    /**
     * Reports true when any rolled mega cell in the 11x11 block of cells around the chunk has its
     * centre within 300 blocks; a rolled cell at anchor (80, 0) excludes chunk (115, 35), where d
     * = √(80² + 80²) ≈ 113, but not chunk (100, 0), where d ≈ 716.
     */
    private boolean isInMegaIslandExclusionZone(int chunkX, int chunkZ) {
        for (int ox = -5; ox <= 5; ox++) {
            for (int oz = -5; oz <= 5; oz++) {
                int tx = Math.floorDiv(chunkX, MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE + ox * MEGA_ISLAND_GRID_SIZE;
                int tz = Math.floorDiv(chunkZ, MEGA_ISLAND_GRID_SIZE) * MEGA_ISLAND_GRID_SIZE + oz * MEGA_ISLAND_GRID_SIZE;
                // Candidates are the mega cell anchors around this chunk, the same ones
                // generateMegaIslands seeds from, so both coordinates are multiples of 80.
                if (Math.floorMod(tx, MEGA_ISLAND_GRID_SIZE) != 0 || Math.floorMod(tz, MEGA_ISLAND_GRID_SIZE) != 0) continue;
                
                // Same seed and first draw as generateMegaIslands, so this roll matches the one
                // that creates the island; radius, height and offset are not replayed.
                RandomSource r = RandomSource.create((long)tx * 891273487123L + (long)tz * 456789123456L);
                if (r.nextFloat() < MEGA_ISLAND_CHANCE) {
                    // d is measured in blocks from this chunk's corner to the cell centre, which
                    // the island centre is moved from by up to ±64 blocks. 300 blocks is about
                    // 18.75 chunks.
                    double d = Math.sqrt(Math.pow((tx + MEGA_ISLAND_GRID_SIZE / 2 - chunkX) * 16.0, 2) + Math.pow((tz + MEGA_ISLAND_GRID_SIZE / 2 - chunkZ) * 16.0, 2));
                    if (d < 300.0) return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Holds the ore rules decoded from island_config; the list is read for every block that may
     * take an ore.
     */
    public static class IslandConfig {
        /**
         * Requires an ores field; an empty list makes the configured-ore step return null at once.
         */
        public static final Codec<IslandConfig> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.list(OreConfig.CODEC).fieldOf("ores").forGetter(c -> c.ores)
        ).apply(i, IslandConfig::new));
        
        public final List<OreConfig> ores;
        
        public IslandConfig(List<OreConfig> ores) {
            this.ores = ores;
        }
        
        /**
         * One ore rule: ore is a block id string parsed at each placement, chance a per-block
         * probability, and min_y..max_y an inclusive world-Y range.
         */
        public static class OreConfig {
            public static final Codec<OreConfig> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.STRING.fieldOf("ore").forGetter(c -> c.ore),
                    Codec.DOUBLE.fieldOf("chance").forGetter(c -> c.chance),
                    Codec.INT.fieldOf("min_y").forGetter(c -> c.minY),
                    Codec.INT.fieldOf("max_y").forGetter(c -> c.maxY)
            ).apply(i, OreConfig::new));
            
            public final String ore;
            public final double chance;
            public final int minY;
            public final int maxY;
            
            public OreConfig(String ore, double chance, int minY, int maxY) {
                this.ore = ore;
                this.chance = chance;
                this.minY = minY;
                this.maxY = maxY;
            }
        }
    }
}
