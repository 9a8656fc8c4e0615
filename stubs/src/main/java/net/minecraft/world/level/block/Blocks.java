// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks this mod names, registered under their minecraft ids. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone(MapColor.STONE, 1.5F, 6.0F)));
    /**
     * Plain block here, so its random ticks do nothing; Minecraft's grass spreads to dirt and dies
     * under cover.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(stone(MapColor.STONE, 2.0F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().randomTicks().strength(100.0F).lightLevel(s -> 15).noLootTable().liquid()));
    public static final Block SAND = register("sand", new FallingBlock(Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)) {
    });
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(TreeGrower.OAK, plant(MapColor.PLANT).randomTicks()));
    public static final Block OAK_LEAVES = register("oak_leaves", leaves());
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", leaves());
    public static final Block BIRCH_LEAVES = register("birch_leaves", leaves());
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", leaves());
    public static final Block ACACIA_LEAVES = register("acacia_leaves", leaves());
    public static final Block CHERRY_LEAVES = register("cherry_leaves", leaves());
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", leaves());
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", leaves());
    public static final Block AZALEA_LEAVES = register("azalea_leaves", leaves());
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", leaves());
    public static final Block GLASS = register("glass", new Block(glass()));
    public static final Block SANDSTONE = register("sandstone", new Block(stone(MapColor.SAND, 0.8F, 0.8F)));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(stone(MapColor.SAND, 0.8F, 0.8F)));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(stone(MapColor.SAND, 0.8F, 0.8F)));
    public static final Block DEAD_BUSH = register("dead_bush", new DeadBushBlock(plant(MapColor.WOOD).replaceable()));
    public static final Block WHITE_WOOL = register("white_wool", wool(MapColor.SNOW));
    public static final Block ORANGE_WOOL = register("orange_wool", wool(MapColor.COLOR_ORANGE));
    public static final Block YELLOW_WOOL = register("yellow_wool", wool(MapColor.COLOR_YELLOW));
    public static final Block LIME_WOOL = register("lime_wool", wool(MapColor.COLOR_LIGHT_GREEN));
    public static final Block RED_WOOL = register("red_wool", wool(MapColor.COLOR_RED));
    public static final Block BLACK_WOOL = register("black_wool", wool(MapColor.COLOR_BLACK));
    public static final Block TORCH = register("torch", new TorchBlock(ParticleTypes.FLAME, Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(ParticleTypes.FLAME, Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F).sound(SoundType.WOOD).noOcclusion()));
    /**
     * Plain block here; Minecraft's fire spreads, burns out and hurts entities standing in it.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(s -> 15).noLootTable()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).replaceable().noCollission().instabreak().lightLevel(s -> 10).noLootTable()));
    /**
     * Plain block here, with no block entity, so it spawns nothing, unlike Minecraft's spawner.
     */
    public static final Block SPAWNER = register("spawner", new Block(stone(MapColor.STONE, 5.0F, 5.0F).sound(SoundType.METAL).noOcclusion()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(Properties.of().mapColor(MapColor.DIRT).strength(2.0F, 6.0F).sound(SoundType.WOOD)));
    public static final Block NETHERRACK = register("netherrack", new Block(stone(MapColor.NETHER, 0.4F, 0.4F)));
    /**
     * Plain block here; Minecraft's soul sand also slows anything walking on it.
     */
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).sound(SoundType.SAND)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).sound(SoundType.SAND)));
    public static final Block BASALT = register("basalt", new RotatedPillarBlock(stone(MapColor.COLOR_BLACK, 1.25F, 4.2F)));
    public static final Block MELON = register("melon", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_GREEN).strength(1.0F).sound(SoundType.WOOD)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(MapColor.COLOR_BLACK, 3.0F, 6.0F)));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(stone(MapColor.COLOR_BLACK, 3.5F, 6.0F)));
    public static final Block COAL_ORE = register("coal_ore", new Block(stone(MapColor.STONE, 3.0F, 3.0F)));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(stone(MapColor.COLOR_BLACK, 4.5F, 3.0F)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(stone(MapColor.COLOR_BLACK, 4.5F, 3.0F)));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", new Block(stone(MapColor.NETHER, 3.0F, 3.0F)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.5F).sound(SoundType.AMETHYST)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().mapColor(MapColor.GOLD).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(stone(MapColor.COLOR_BLACK, 50.0F, 1200.0F).sound(SoundType.METAL)));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(stone(MapColor.COLOR_BLACK, 30.0F, 1200.0F)));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(stone(MapColor.COLOR_BROWN, 1.5F, 1.0F)));
    public static final Block BLACKSTONE = register("blackstone", new Block(stone(MapColor.COLOR_BLACK, 1.5F, 6.0F)));
    public static final Block RED_STAINED_GLASS = register("red_stained_glass", new Block(glass().mapColor(MapColor.COLOR_RED)));
    public static final Block BLACK_STAINED_GLASS = register("black_stained_glass", new Block(glass().mapColor(MapColor.COLOR_BLACK)));
    public static final Block SANDSTONE_STAIRS = register("sandstone_stairs", new StairBlock(SANDSTONE.defaultBlockState(), Properties.ofFullCopy(SANDSTONE)));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", new Block(stone(MapColor.SAND, 2.0F, 6.0F)));
    public static final Block SMOOTH_SANDSTONE_STAIRS = register("smooth_sandstone_stairs", new StairBlock(SMOOTH_SANDSTONE.defaultBlockState(), Properties.ofFullCopy(SMOOTH_SANDSTONE)));
    public static final Block SANDSTONE_SLAB = register("sandstone_slab", new SlabBlock(stone(MapColor.SAND, 2.0F, 6.0F)));
    public static final Block CUT_SANDSTONE_SLAB = register("cut_sandstone_slab", new SlabBlock(stone(MapColor.SAND, 2.0F, 6.0F)));
    public static final Block SMOOTH_SANDSTONE_SLAB = register("smooth_sandstone_slab", new SlabBlock(stone(MapColor.SAND, 2.0F, 6.0F)));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(stone(MapColor.STONE, 2.0F, 2.0F).noOcclusion()));
    public static final Block DECORATED_POT = register("decorated_pot", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).instabreak().noOcclusion()));
    public static final Block GRANITE = register("granite", new Block(stone(MapColor.DIRT, 1.5F, 6.0F)));
    /**
     * No friction is set for either ice here, so neither is slippery as it is in Minecraft.
     */
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F).sound(SoundType.GLASS)));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(2.8F).sound(SoundType.GLASS)));
    public static final Block PACKED_MUD = register("packed_mud", new Block(Properties.of().mapColor(MapColor.DIRT).strength(1.0F, 3.0F).sound(SoundType.GRAVEL)));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(stone(MapColor.SNOW, 1.8F, 1.8F)));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(stone(MapColor.COLOR_BLACK, 1.8F, 1.8F)));
    /**
     * Plain blocks with random ticks that do nothing; in Minecraft, covered nylium turns back to
     * netherrack.
     */
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(stone(MapColor.COLOR_RED, 0.4F, 0.4F).randomTicks()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(stone(MapColor.COLOR_CYAN, 0.4F, 0.4F).randomTicks()));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    /**
     * Unlike Minecraft, nothing built with this helper needs the right tool to drop, though
     * vanilla stone, ores and deepslate do.
     */
    private static Properties stone(MapColor color, float hardness, float resistance) {
        return Properties.of().mapColor(color).strength(hardness, resistance).sound(SoundType.STONE);
    }

    private static Properties plant(MapColor color) {
        return Properties.of().mapColor(color).noCollission().instabreak().sound(SoundType.GRASS);
    }

    /**
     * Only the redstone rule is set; Minecraft's glass also never suffocates, blocks view or lets
     * mobs spawn on it.
     */
    private static Properties glass() {
        return Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion().isRedstoneConductor((s, g, p) -> false);
    }

    /**
     * One plain leaves block per id with grass sound; Minecraft's leaves also never suffocate and
     * limit spawning, and cherry, azalea and mangrove leaves differ further.
     */
    private static Block leaves() {
        return new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion());
    }

    private static Block wool(MapColor color) {
        return new Block(Properties.of().mapColor(color).strength(0.8F).sound(SoundType.WOOL));
    }
}
