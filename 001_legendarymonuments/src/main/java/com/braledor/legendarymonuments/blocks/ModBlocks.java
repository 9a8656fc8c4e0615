/*
 * Creates and registers every block of the legendarymonuments namespace, plus the item that goes
 * with most of them. Two custom wood types are registered when the class loads. The public static
 * Block fields stay null until registerBlocks builds each block from a Properties helper or a
 * copied vanilla block, then registers it. Most ids get a block and a matching BlockItem through
 * register. Signs, torches, crops and a few others go through registerBlockOnly, and the sign
 * items are registered by hand. ensureSurfaceRuleBlocksInitialized can run earlier to create three
 * blocks, and registerBlocks later registers those same instances.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.collecting.AuroraEssenceBlock;
import com.braledor.legendarymonuments.blocks.collecting.CosmicDustBlock;
import com.braledor.legendarymonuments.blocks.collecting.FootprintBlock;
import com.braledor.legendarymonuments.blocks.collecting.RestlessSoulBlock;
import com.braledor.legendarymonuments.blocks.collecting.ShrineBlock;
import com.braledor.legendarymonuments.blocks.collecting.StakeBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionHangingSignBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionLogBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionSignBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionTreeSaplingBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionWallHangingSignBlock;
import com.braledor.legendarymonuments.blocks.distortion.DistortionWallSignBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaHangingSignBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaLeavesBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaSignBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaTreeSaplingBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaWallHangingSignBlock;
import com.braledor.legendarymonuments.blocks.dyna.DynaWallSignBlock;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.blocks.furniture.RedCouchBlock;
import com.braledor.legendarymonuments.blocks.furniture.StatueBlock;
import com.braledor.legendarymonuments.blocks.furniture.StoolBlock;
import com.braledor.legendarymonuments.blocks.furniture.TelevisionBlock;
import com.braledor.legendarymonuments.blocks.locks.AreaClearingLockBlock;
import com.braledor.legendarymonuments.blocks.locks.LugiaLockBlock;
import com.braledor.legendarymonuments.blocks.locks.TempleLockBlock;
import com.braledor.legendarymonuments.blocks.pedestals.PedestalBlock;
import com.braledor.legendarymonuments.blocks.pedestals.SteedPedestalBlock;
import com.braledor.legendarymonuments.blocks.thalic.ThalicDeadBushBlock;
import com.braledor.legendarymonuments.blocks.thalic.ThalicDirtBlock;
import com.braledor.legendarymonuments.blocks.thalic.ThalicFarmlandBlock;
import com.braledor.legendarymonuments.fluids.ShadowCauldronBlock;
import com.braledor.legendarymonuments.fluids.ShadowIchorBlock;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.TooltipBlockItem;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Holds only static state. Nothing here is instantiated, and the fields are filled in by the two
 * public static methods.
 */
public class ModBlocks {

    /**
     * These run during static initialization in textual order, so both wood types exist before
     * registerBlocks can read them for the sign blocks. registerWoodType returns an instance that
     * is already registered under the same name, so a repeated registration with "distortion"
     * hands back the first object.
     */
    public static final WoodType DISTORTION_WOOD_TYPE = registerWoodType(new WoodType("distortion", BlockSetType.OAK));
    public static final WoodType DYNA_WOOD_TYPE       = registerWoodType(new WoodType("dyna", BlockSetType.OAK));

    /**
     * Uses volume 1.0 and pitch 1.0. The break, place, hit and fall sounds come from glass, while
     * the step sound comes from amethyst, so walking on origin glass sounds different from
     * breaking it.
     */
    private static final SoundType ORIGIN_GLASS_SOUNDS = new SoundType(1.0F, 1.0F, SoundType.GLASS.getBreakSound(), SoundType.AMETHYST.getStepSound(), SoundType.GLASS.getPlaceSound(), SoundType.GLASS.getHitSound(), SoundType.GLASS.getFallSound());

    /**
     * None of these fields is final. Every one reads null until registerBlocks assigns it, except
     * THALIC_DIRT, THALIC_SAND and THALIC_SANDSTONE, which ensureSurfaceRuleBlocksInitialized may
     * assign earlier. Code that reads a field before then gets null.
     */
    public static Block THALIC_DEAD_BUSH;
    public static Block THALIC_DIRT;
    public static Block THALIC_SAND;
    public static Block THALIC_FARMLAND;
    public static Block THALIC_SANDSTONE;
    public static Block CHISELED_THALIC_SANDSTONE;
    public static Block CUT_THALIC_SANDSTONE;
    public static Block SMOOTH_THALIC_SANDSTONE;
    public static Block SMOOTH_THALIC_SANDSTONE_STAIRS;
    public static Block SMOOTH_THALIC_SANDSTONE_SLAB;
    public static Block THALIC_SANDSTONE_STAIRS;
    public static Block THALIC_SANDSTONE_SLAB;
    public static Block CUT_THALIC_SANDSTONE_SLAB;
    public static Block THALIC_SANDSTONE_WALL;
    public static Block DISTORTION_LOG;
    public static Block DISTORTION_PLANKS;
    public static Block DISTORTION_STAIRS;
    public static Block DISTORTION_SLAB;
    public static Block DISTORTION_FENCE;
    public static Block DISTORTION_FENCE_GATE;
    public static Block DISTORTION_BUTTON;
    public static Block DISTORTION_PRESSURE_PLATE;
    public static Block DISTORTION_DOOR;
    public static Block DISTORTION_TRAPDOOR;
    public static Block DISTORTION_SIGN;
    public static Block DISTORTION_WALL_SIGN;
    public static Block DISTORTION_HANGING_SIGN;
    public static Block DISTORTION_WALL_HANGING_SIGN;
    public static Block DISTORTION_SAPLING;
    public static Block DYNA_LOG;
    public static Block DYNA_WOOD;
    public static Block STRIPPED_DYNA_LOG;
    public static Block DYNA_PLANKS;
    public static Block DYNA_STAIRS;
    public static Block DYNA_SLAB;
    public static Block DYNA_FENCE;
    public static Block DYNA_FENCE_GATE;
    public static Block DYNA_BUTTON;
    public static Block DYNA_PRESSURE_PLATE;
    public static Block DYNA_DOOR;
    public static Block DYNA_TRAPDOOR;
    public static Block DYNA_SIGN;
    public static Block DYNA_WALL_SIGN;
    public static Block DYNA_HANGING_SIGN;
    public static Block DYNA_WALL_HANGING_SIGN;
    public static Block DYNA_FRUIT;
    public static Block DYNA_LEAVES;
    public static Block SNOWY_DYNA_LEAVES;
    public static Block DYNA_SAPLING;
    public static Block ORIGIN_GLASS;
    public static Block ORIGIN_GLASS_STAIRS;
    public static Block ORIGIN_GLASS_SLAB;
    public static Block DISTORTION_STONE;
    public static Block DISTORTION_COBBLESTONE;
    public static Block DISTORTION_LEAVES;
    public static Block DISTORTION_CRYSTAL_BLOCK;
    public static Block DISTORTION_CRYSTAL;
    public static Block STEEL_GOLEM_BLOCK;
    public static Block ICE_GOLEM_BLOCK;
    public static Block ROCK_GOLEM_BLOCK;
    public static Block ELECTRIC_GOLEM_BLOCK;
    public static Block DRAGON_GOLEM_BLOCK;
    public static Block ORIGIN_BLOCK;
    public static Block DISTORTION_DEEPSLATE;
    public static Block DISTORTION_DEEPSLATE_BRICKS;
    public static Block DISTORTION_COBBLESTONE_BRICKS;
    public static Block DISTORTION_COBBLESTONE_BRICKS_STAIRS;
    public static Block DISTORTION_COBBLESTONE_BRICKS_SLAB;
    public static Block DISTORTION_COBBLESTONE_BRICKS_WALL;
    public static Block DISTORTION_DEEPSLATE_BRICKS_STAIRS;
    public static Block DISTORTION_DEEPSLATE_BRICKS_SLAB;
    public static Block DISTORTION_DEEPSLATE_BRICKS_WALL;
    public static Block GALAR_PARTICLE_ORE;
    public static Block DEEPSLATE_GALAR_PARTICLE_ORE;
    public static Block DISTORTION_IRON_ORE;
    public static Block DISTORTION_DEEPSLATE_IRON_ORE;
    public static Block DISTORTION_ORIGIN_ORE;
    public static Block ANCIENT_RUBBLE_ORE;
    public static Block FIRESCOURGE_SHRINE;
    public static Block GRASSWITHER_SHRINE;
    public static Block ICEREND_SHRINE;
    public static Block GROUNDBLIGHT_SHRINE;
    public static Block FIRESCOURGE_STAKE;
    public static Block GRASSWITHER_STAKE;
    public static Block ICEREND_STAKE;
    public static Block GROUNDBLIGHT_STAKE;
    public static Block POKEMON_TRIAL_SPAWNER;
    public static Block PEDESTAL;
    public static Block BASE_PEDESTAL;
    public static Block DIALGA_PEDESTAL;
    public static Block ENTEI_PEDESTAL;
    public static Block SUICUNE_PEDESTAL;
    public static Block RAIKOU_PEDESTAL;
    public static Block PALKIA_PEDESTAL;
    public static Block GIRATINA_PEDESTAL;
    public static Block MEW_PEDESTAL;
    public static Block LUGIA_PEDESTAL;
    public static Block HO_OH_PEDESTAL;
    public static Block HEATRAN_PEDESTAL;
    public static Block LATIAS_PEDESTAL;
    public static Block ZACIAN_PEDESTAL;
    public static Block ZAMAZENTA_PEDESTAL;
    public static Block HOOPA_PEDESTAL;
    public static Block RESHIRAM_PEDESTAL;
    public static Block ZEKROM_PEDESTAL;
    public static Block KYUREM_PEDESTAL;
    public static Block STEED_PEDESTAL;
    public static Block REGI_STATUE;
    public static Block CORRECT_REGI_LIGHT;
    public static Block FALSE_REGI_LIGHT;
    public static Block ETERNATUS_COCOON;
    public static Block YVELTAL_COCOON;
    public static Block MELTAN_BOX;
    public static Block ILEX_SHRINE;
    public static Block SANCTUARY_BLOCK;
    public static Block TELEPORT_PLATFORM;
    public static Block RED_COUCH;
    public static Block TELEVISION;
    public static Block STOOL;
    public static Block STATUE;
    public static Block TERRAKION_FOOTPRINTS;
    public static Block COBALION_FOOTPRINTS;
    public static Block VIRIZION_FOOTPRINTS;
    public static Block COSMIC_DUST_BLOCK;
    public static Block RESTLESS_SOUL;
    public static Block SANDSTONE_PRESSURE_PLATE;
    public static Block SHADEROOT_CARROT;
    public static Block ICEROOT_CARROT;
    public static Block GALARIAN_URN_OF_FROST_BLOCK;
    public static Block GALARIAN_URN_OF_STORMS_BLOCK;
    public static Block GALARIAN_URN_OF_EMBERS_BLOCK;
    public static Block URN_OF_EMBERS_BLOCK;
    public static Block URN_OF_FROST_BLOCK;
    public static Block URN_OF_STORMS_BLOCK;
    public static Block GALARIAN_TORCH;
    public static Block GALARIAN_WALL_TORCH;
    public static Block GALAR_PARTICLE_BLOCK;
    public static Block AURORA_LOG;
    public static Block AURORA_WOOD;
    public static Block AURORA_X_LOG;
    public static Block AURORA_X_LOG_ACTIVATED;
    public static Block NORMAL_TERA_BLOCK;
    public static Block FIRE_TERA_BLOCK;
    public static Block WATER_TERA_BLOCK;
    public static Block GRASS_TERA_BLOCK;
    public static Block ELECTRIC_TERA_BLOCK;
    public static Block ICE_TERA_BLOCK;
    public static Block FIGHTING_TERA_BLOCK;
    public static Block POISON_TERA_BLOCK;
    public static Block GROUND_TERA_BLOCK;
    public static Block FLYING_TERA_BLOCK;
    public static Block PSYCHIC_TERA_BLOCK;
    public static Block BUG_TERA_BLOCK;
    public static Block ROCK_TERA_BLOCK;
    public static Block GHOST_TERA_BLOCK;
    public static Block DRAGON_TERA_BLOCK;
    public static Block DARK_TERA_BLOCK;
    public static Block STEEL_TERA_BLOCK;
    public static Block FAIRY_TERA_BLOCK;
    public static Block VICTINI_LOCK;
    public static Block LUGIA_LOCK;
    public static Block LUGIA_LOCK_ACTIVATED;
    public static Block TEMPLE_LOCK;
    public static Block REGIGIGAS_LOCK;
    public static Block REGISTEEL_LOCK;
    public static Block ELEKIDRAGO_LOCK;
    public static Block REGICE_LOCK;
    public static Block REGIROCK_LOCK;
    public static Block ORIGIN_LOCK;
    public static Block SUITCASE_BLOCK;
    public static Block DREAM_CATCHER;
    public static Block HOOPA_BOSS_SUMMON;
    public static Block MELOETTA_JUKEBOX;
    public static Block SHADOW_ICHOR_BLOCK;
    public static Block SHADOW_CAULDRON;
    public static Block AURORA_ESSENCE;

    /**
     * Returns the raw MapCodec type, so the generic codec() override in facingBlock can return it
     * through an unchecked conversion without a cast. The result is always null.
     */
    private static MapCodec nullCodec() {
        return null;
    }

    /**
     * Builds an anonymous horizontal-facing block with a FACING property that defaults to NORTH.
     * Placement turns the block toward the player. Many decorative blocks below share this helper
     * instead of having their own class.
     */
    private static HorizontalDirectionalBlock facingBlock(BlockBehaviour.Properties props) {
        return new HorizontalDirectionalBlock(props) {
            {
                // The instance initializer runs after the Block constructor has called
                // createBlockStateDefinition, so stateDefinition already contains FACING when the
                // default state is set here.
                registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
            }

            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                // Without this line FACING would not exist in the state definition, and both the
                // default state above and the placement state would fail on setValue.
                builder.add(FACING);
            }

            @Override
            public BlockState getStateForPlacement(BlockPlaceContext ctx) {
                // The player's horizontal look direction is flipped, so the front faces the
                // player. For example, a player looking north gets a block whose FACING is SOUTH.
                return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
            }

            @Override
            public MapCodec<? extends HorizontalDirectionalBlock> codec() {
                return nullCodec();
            }
        };
    }

    /**
     * Builds the id in the legendarymonuments namespace, then registers the block and an item
     * under that same id. The block is always registered first. Only "dyna_sapling" gets a
     * TooltipBlockItem carrying the tooltip translation key. Every other id gets a plain BlockItem
     * with default properties.
     */
    private static void register(String id, Block block) {
        ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("legendarymonuments", id);
        Registry.register(BuiltInRegistries.BLOCK, rl, block);
        if ("dyna_sapling".equals(id)) {
            Registry.register(BuiltInRegistries.ITEM, rl, new TooltipBlockItem(block, new Item.Properties(), "tooltip.legendarymonuments.dyna_tree_sapling"));
        } else {
            Registry.register(BuiltInRegistries.ITEM, rl, new BlockItem(block, new Item.Properties()));
        }
    }

    /**
     * Registers the block alone under the namespaced id, with no item. It serves blocks whose item
     * is registered separately, such as the signs, and blocks that get no item here at all.
     */
    private static void registerBlockOnly(String id, Block block) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("legendarymonuments", id), block);
    }

    /**
     * Looks the wood type up by name first, which avoids registering a second instance. If there
     * is none, it calls WoodType's private static registration method through reflection. Any
     * failure becomes a RuntimeException, and while the static fields are being initialized that
     * surfaces as an ExceptionInInitializerError.
     */
    private static WoodType registerWoodType(WoodType woodType) {
        try {
            // WoodType.values() streams the types already registered. The first one whose name
            // matches is reused, and an empty result gives null.
            WoodType existing = WoodType.values()
                    .filter(registered -> registered.name().equals(woodType.name()))
                    .findFirst()
                    .orElse(null);
            if (existing != null) {
                return existing;
            }

            // The registration method is private, so look it up by its signature
            for (Method method : WoodType.class.getDeclaredMethods()) {
                // The method is matched only by shape: static, taking one WoodType and returning
                // WoodType. The loop invokes the first method that matches in getDeclaredMethods
                // order.
                if (Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0] == WoodType.class
                        && method.getReturnType() == WoodType.class) {
                    // setAccessible is needed because the matched method is private. invoke with a
                    // null receiver works because the method is static.
                    method.setAccessible(true);
                    return (WoodType) method.invoke(null, woodType);
                }
            }

            // This is reached only when no method has that shape. The catch below then wraps it
            // like every other failure.
            throw new NoSuchMethodException("No static WoodType -> WoodType registration method found");
        } catch (Exception e) {
            throw new RuntimeException("Failed to register WoodType", e);
        }
    }

    /**
     * Gives the shrine properties: hardness 3, blast resistance 9, no occlusion, and light 8 only
     * on states where MultiBlockBase.MAIN is true, otherwise 0. The light function calls getValue,
     * so any block built with these properties must declare MAIN in its state definition. Each
     * call returns a fresh Properties, so a caller's mapColor change touches only its own block.
     */
    private static BlockBehaviour.Properties shrineProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .strength(3.0f, 9.0f)
                .lightLevel(s -> s.getValue(MultiBlockBase.MAIN) ? 8 : 0)
                .noOcclusion();
    }

    /**
     * Gives the stake properties: a constant light level of 5, no suffocation, no view blocking,
     * no mob spawning on the block, and emissive rendering so it draws fully lit.
     */
    private static BlockBehaviour.Properties stakeProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .strength(1.0f, 3.0f)
                .lightLevel(s -> 5)
                .noOcclusion()
                .isSuffocating((s, g, p) -> false)
                .isViewBlocking((s, g, p) -> false)
                .isValidSpawn((s, g, p, t) -> false)
                .emissiveRendering((s, g, p) -> true);
    }

    /**
     * Captures the light argument in the lambda, so every state of the block gets that level.
     * pedestalProps(9), for example, lights a block at 9 whatever its state. Hardness -1 makes the
     * block unbreakable in survival, and resistance 3,600,000 stops explosions from breaking it.
     */
    private static BlockBehaviour.Properties pedestalProps(int light) {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .noOcclusion()
                .lightLevel(s -> light)
                .strength(-1f, 3_600_000f);
    }

    /**
     * strength(2.0F) sets both hardness and blast resistance to 2. Unlike the dyna log properties,
     * these also disable occlusion.
     */
    private static BlockBehaviour.Properties distortionLogProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_CYAN)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F)
                .sound(SoundType.WOOD)
                .noOcclusion()
                .ignitedByLava();
    }

    /**
     * Hardness 2 with blast resistance 3. The distortion stairs, slab, fence and fence gate copy
     * these through ofFullCopy(DISTORTION_PLANKS).
     */
    private static BlockBehaviour.Properties distortionPlankProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BLUE)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F, 3.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /**
     * Used unchanged for the dyna log, the dyna wood and the stripped dyna log, so all three share
     * brown map color, hardness and resistance 2, and can be set on fire by lava.
     */
    private static BlockBehaviour.Properties dynaLogProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BROWN)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /**
     * Pink counterpart of the distortion plank properties. The dyna stairs, slab, fence and fence
     * gate copy them from DYNA_PLANKS.
     */
    private static BlockBehaviour.Properties dynaPlankProps() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_PINK)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F, 3.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /**
     * Gives unbreakable stone properties, with hardness -1 and resistance 3,600,000. The regi
     * statue and both regi light blocks use them.
     */
    private static BlockBehaviour.Properties indestructibleStone() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .sound(SoundType.STONE)
                .strength(-1.0F, 3_600_000.0F)
                .requiresCorrectToolForDrops().noOcclusion();
    }

    /**
     * Sign properties without collision, so entities pass through the sign. One helper serves all
     * four sign shapes of a wood type, and only the map color changes.
     */
    private static BlockBehaviour.Properties signProps(MapColor color) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .noCollission()
                .strength(1.0F)
                .sound(SoundType.WOOD);
    }

    /**
     * ofFullCopy takes every property of the source block, including strength, sound and light.
     * Only the map color is then replaced. The source must already be constructed, which is why
     * THALIC_SANDSTONE has to exist before THALIC_SANDSTONE_WALL.
     */
    private static BlockBehaviour.Properties copyWithMapColor(Block source, MapColor color) {
        return BlockBehaviour.Properties.ofFullCopy(source)
                .mapColor(color);
    }

    /**
     * Creates thalic dirt, sand and sandstone only where the field is still null. It can run
     * before registerBlocks, any number of times, and the first instances are kept. registerBlocks
     * calls it again, so the objects it later registers are the ones earlier callers already hold.
     */
    public static void ensureSurfaceRuleBlocksInitialized() {
        if (THALIC_DIRT == null) {
            THALIC_DIRT = new ThalicDirtBlock(copyWithMapColor(Blocks.DIRT, MapColor.COLOR_BLACK));
        }
        if (THALIC_SAND == null) {
            // An anonymous FallingBlock is used so it can supply its own codec() override, which
            // returns null. The sand keeps the falling behavior of FallingBlock.
            THALIC_SAND = new FallingBlock(copyWithMapColor(Blocks.SAND, MapColor.COLOR_BLACK)) {
                @Override
                public MapCodec<? extends FallingBlock> codec() {
                    return null;
                }
            };
        }
        if (THALIC_SANDSTONE == null) {
            // Sandstone needs the correct tool to drop, and its map color is replaced with STONE.
            THALIC_SANDSTONE = new Block(copyWithMapColor(Blocks.SANDSTONE, MapColor.STONE).requiresCorrectToolForDrops());
        }
    }

    /**
     * Runs in two phases. First every block is constructed, with each helper block built before
     * the blocks that copy it. Then every id is registered. Each call builds new Block instances
     * and registers them again under the same ids.
     */
    public static void registerBlocks() {
        // This must come first, because THALIC_SANDSTONE_STAIRS and THALIC_SANDSTONE_WALL below
        // read THALIC_SANDSTONE and would get null without it.
        ensureSurfaceRuleBlocksInitialized();

        THALIC_DEAD_BUSH = new ThalicDeadBushBlock(copyWithMapColor(Blocks.DEAD_BUSH, MapColor.COLOR_BROWN));
        THALIC_FARMLAND = new ThalicFarmlandBlock(copyWithMapColor(Blocks.FARMLAND, MapColor.COLOR_BLACK));
        CHISELED_THALIC_SANDSTONE = new Block(copyWithMapColor(Blocks.CHISELED_SANDSTONE, MapColor.STONE).requiresCorrectToolForDrops());
        CUT_THALIC_SANDSTONE = new Block(copyWithMapColor(Blocks.CUT_SANDSTONE, MapColor.STONE).requiresCorrectToolForDrops());
        SMOOTH_THALIC_SANDSTONE = new Block(copyWithMapColor(Blocks.SMOOTH_SANDSTONE, MapColor.STONE).requiresCorrectToolForDrops());
        // Stairs take the matching full block's default state as their base state, so the full
        // block must already be constructed. The same order holds for the planks, glass and brick
        // stairs further down.
        SMOOTH_THALIC_SANDSTONE_STAIRS = new StairBlock(SMOOTH_THALIC_SANDSTONE.defaultBlockState(), copyWithMapColor(Blocks.SMOOTH_SANDSTONE_STAIRS, MapColor.STONE).requiresCorrectToolForDrops()) {};
        SMOOTH_THALIC_SANDSTONE_SLAB = new SlabBlock(copyWithMapColor(Blocks.SMOOTH_SANDSTONE_SLAB, MapColor.STONE).requiresCorrectToolForDrops());
        THALIC_SANDSTONE_STAIRS = new StairBlock(THALIC_SANDSTONE.defaultBlockState(), copyWithMapColor(Blocks.SANDSTONE_STAIRS, MapColor.STONE).requiresCorrectToolForDrops()) {};
        THALIC_SANDSTONE_SLAB = new SlabBlock(copyWithMapColor(Blocks.SANDSTONE_SLAB, MapColor.STONE).requiresCorrectToolForDrops());
        CUT_THALIC_SANDSTONE_SLAB = new SlabBlock(copyWithMapColor(Blocks.CUT_SANDSTONE_SLAB, MapColor.STONE).requiresCorrectToolForDrops());
        // Copies THALIC_SANDSTONE rather than a vanilla wall, so the wall takes its properties
        // from the thalic sandstone block itself.
        THALIC_SANDSTONE_WALL = new WallBlock(copyWithMapColor(THALIC_SANDSTONE, MapColor.STONE).requiresCorrectToolForDrops());

        DISTORTION_LOG = new DistortionLogBlock(distortionLogProps());
        DISTORTION_PLANKS = new Block(distortionPlankProps());
        // The stairs, slab, fence and gate all copy DISTORTION_PLANKS, so changing the plank
        // properties changes all four.
        DISTORTION_STAIRS = new StairBlock(DISTORTION_PLANKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(DISTORTION_PLANKS)) {};
        DISTORTION_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_PLANKS));
        DISTORTION_FENCE = new FenceBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_PLANKS));
        // The gate's open and close sounds come from WoodType.OAK, not from DISTORTION_WOOD_TYPE.
        // The dyna gate does the same.
        DISTORTION_FENCE_GATE = new FenceGateBlock(WoodType.OAK, BlockBehaviour.Properties.ofFullCopy(DISTORTION_PLANKS));
        // The 30 is the number of ticks the button stays pressed, which is 1.5 seconds at 20 ticks
        // per second. The oak block set type supplies its click sounds and rules.
        DISTORTION_BUTTON = new ButtonBlock(BlockSetType.OAK, 30, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLUE).noCollission().strength(0.5F).sound(SoundType.WOOD)) {};
        DISTORTION_PRESSURE_PLATE = new PressurePlateBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLUE).noCollission().strength(0.5F).sound(SoundType.WOOD)) {};
        // With PushReaction.DESTROY a piston breaks the door instead of moving it. noOcclusion
        // lets light and neighbouring faces show through the door.
        DISTORTION_DOOR = new DoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instrument(NoteBlockInstrument.BASS).strength(3.0F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY).sound(SoundType.WOOD)) {};
        // isValidSpawn returning false stops mobs from spawning on top of the trapdoor.
        DISTORTION_TRAPDOOR = new TrapDoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLUE).instrument(NoteBlockInstrument.BASS).strength(3.0F).noOcclusion().isValidSpawn((s, g, p, t) -> false).ignitedByLava().sound(SoundType.WOOD)) {};
        // All four distortion signs share DISTORTION_WOOD_TYPE, the instance registered at class
        // load, so the sign blocks share one wood type.
        DISTORTION_SIGN = new DistortionSignBlock(DISTORTION_WOOD_TYPE, signProps(MapColor.COLOR_BLUE));
        DISTORTION_WALL_SIGN = new DistortionWallSignBlock(DISTORTION_WOOD_TYPE, signProps(MapColor.COLOR_BLUE));
        DISTORTION_HANGING_SIGN = new DistortionHangingSignBlock(DISTORTION_WOOD_TYPE, signProps(MapColor.COLOR_BLUE));
        DISTORTION_WALL_HANGING_SIGN = new DistortionWallHangingSignBlock(DISTORTION_WOOD_TYPE, signProps(MapColor.COLOR_BLUE));
        // Copies oak sapling properties, then recolours the map to purple.
        DISTORTION_SAPLING = new DistortionTreeSaplingBlock(copyWithMapColor(Blocks.OAK_SAPLING, MapColor.COLOR_PURPLE));

        // The log, the wood and the stripped log are separate instances of the same
        // RotatedPillarBlock setup. They differ only by registry id.
        DYNA_LOG = new RotatedPillarBlock(dynaLogProps());
        DYNA_WOOD = new RotatedPillarBlock(dynaLogProps());
        STRIPPED_DYNA_LOG = new RotatedPillarBlock(dynaLogProps());
        DYNA_PLANKS = new Block(dynaPlankProps());
        // Same pattern as the distortion set, but the button, pressure plate, door and trapdoor
        // below build their own properties with pink map color instead of copying the planks.
        DYNA_STAIRS = new StairBlock(DYNA_PLANKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(DYNA_PLANKS)) {};
        DYNA_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(DYNA_PLANKS));
        DYNA_FENCE = new FenceBlock(BlockBehaviour.Properties.ofFullCopy(DYNA_PLANKS));
        DYNA_FENCE_GATE = new FenceGateBlock(WoodType.OAK, BlockBehaviour.Properties.ofFullCopy(DYNA_PLANKS));
        DYNA_BUTTON = new ButtonBlock(BlockSetType.OAK, 30, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK).noCollission().strength(0.5F).sound(SoundType.WOOD)) {};
        DYNA_PRESSURE_PLATE = new PressurePlateBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK).noCollission().strength(0.5F).sound(SoundType.WOOD)) {};
        DYNA_DOOR = new DoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK).instrument(NoteBlockInstrument.BASS).strength(3.0F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY).sound(SoundType.WOOD)) {};
        DYNA_TRAPDOOR = new TrapDoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK).instrument(NoteBlockInstrument.BASS).strength(3.0F).noOcclusion().isValidSpawn((s, g, p, t) -> false).ignitedByLava().sound(SoundType.WOOD)) {};
        DYNA_SIGN = new DynaSignBlock(DYNA_WOOD_TYPE, signProps(MapColor.COLOR_PINK));
        DYNA_WALL_SIGN = new DynaWallSignBlock(DYNA_WOOD_TYPE, signProps(MapColor.COLOR_PINK));
        DYNA_HANGING_SIGN = new DynaHangingSignBlock(DYNA_WOOD_TYPE, signProps(MapColor.COLOR_PINK));
        DYNA_WALL_HANGING_SIGN = new DynaWallHangingSignBlock(DYNA_WOOD_TYPE, signProps(MapColor.COLOR_PINK));
        // A plain block that copies melon properties, with a pink map color.
        DYNA_FRUIT = new Block(copyWithMapColor(Blocks.MELON, MapColor.COLOR_PINK));
        // randomTicks enables random ticks on these leaves. The normal and snowy variants differ
        // only in map color.
        DYNA_LEAVES = new DynaLeavesBlock(copyWithMapColor(Blocks.OAK_LEAVES, MapColor.COLOR_PINK).randomTicks());
        SNOWY_DYNA_LEAVES = new DynaLeavesBlock(copyWithMapColor(Blocks.OAK_LEAVES, MapColor.SNOW).randomTicks());
        DYNA_SAPLING = new DynaTreeSaplingBlock(copyWithMapColor(Blocks.OAK_SAPLING, MapColor.COLOR_PINK));

        // Copies glass and then overrides it: unbreakable strength, no map color, light 15 on
        // every state, and the custom glass and amethyst sounds. facingBlock adds the FACING
        // property on top.
        ORIGIN_GLASS = facingBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS).strength(-1F, 3600000F).mapColor(MapColor.NONE).noOcclusion().lightLevel(s -> 15).sound(ORIGIN_GLASS_SOUNDS));
        // Stairs and slab copy ORIGIN_GLASS, so they keep its unbreakability and light level 15.
        // Their sound is then set to ORIGIN_GLASS_SOUNDS.
        ORIGIN_GLASS_STAIRS = new StairBlock(ORIGIN_GLASS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(ORIGIN_GLASS).sound(ORIGIN_GLASS_SOUNDS)) {};
        ORIGIN_GLASS_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(ORIGIN_GLASS).sound(ORIGIN_GLASS_SOUNDS));

        // These stone, cobblestone and leaves variants are built by facingBlock, so each gets a
        // FACING property and turns toward the placing player.
        DISTORTION_STONE = facingBlock(copyWithMapColor(Blocks.STONE, MapColor.COLOR_PURPLE));
        DISTORTION_COBBLESTONE = facingBlock(copyWithMapColor(Blocks.COBBLESTONE, MapColor.COLOR_PURPLE));
        DISTORTION_LEAVES = facingBlock(copyWithMapColor(Blocks.OAK_LEAVES, MapColor.COLOR_PURPLE));
        // The crystal block copies glass and adds a constant light of 11.
        DISTORTION_CRYSTAL_BLOCK = facingBlock(copyWithMapColor(Blocks.GLASS, MapColor.COLOR_BLUE).lightLevel(state -> 11));
        // Unlike facingBlock, this block can face all six directions, and its default is UP. It is
        // light 9 and copies glass properties.
        DISTORTION_CRYSTAL = new DirectionalBlock(copyWithMapColor(Blocks.GLASS, MapColor.COLOR_BLUE).lightLevel(state -> 9)) {
            {
                registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
            }

            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(FACING);
            }

            @Override
            public BlockState getStateForPlacement(BlockPlaceContext ctx) {
                // The direction comes from the clicked face, not from where the player looks.
                // Clicking the top of a block gives clicked face UP, so FACING becomes DOWN.
                return defaultBlockState().setValue(FACING, ctx.getClickedFace().getOpposite());
            }

            @Override
            public MapCodec<? extends DirectionalBlock> codec() {
                // Returns null as the codec, like the other anonymous blocks in this class.
                return null;
            }
        };

        // The five golem blocks and the origin block copy netherite, so they share its hardness,
        // resistance and sound. They differ only in map color and registry id.
        STEEL_GOLEM_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.METAL));
        ICE_GOLEM_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.ICE));
        ROCK_GOLEM_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.COLOR_BROWN));
        ELECTRIC_GOLEM_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.GOLD));
        DRAGON_GOLEM_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.COLOR_PURPLE));
        ORIGIN_BLOCK = facingBlock(copyWithMapColor(Blocks.NETHERITE_BLOCK, MapColor.COLOR_RED));

        // The copied deepslate strength is replaced with hardness 3.5 and blast resistance 2. The
        // bricks below use the same numbers.
        DISTORTION_DEEPSLATE = new Block(copyWithMapColor(Blocks.DEEPSLATE, MapColor.COLOR_BLUE).requiresCorrectToolForDrops().strength(3.5F, 2.0F));
        DISTORTION_DEEPSLATE_BRICKS = new Block(copyWithMapColor(Blocks.DEEPSLATE_BRICKS, MapColor.COLOR_BLUE).requiresCorrectToolForDrops().strength(3.5F, 2.0F));
        // Takes its properties from DEEPSLATE_BRICKS, but with a purple map color. Its stairs,
        // slab and wall then copy this block.
        DISTORTION_COBBLESTONE_BRICKS = new Block(copyWithMapColor(Blocks.DEEPSLATE_BRICKS, MapColor.COLOR_PURPLE).requiresCorrectToolForDrops().strength(3.5F, 2.0F));
        DISTORTION_COBBLESTONE_BRICKS_STAIRS = new StairBlock(DISTORTION_COBBLESTONE_BRICKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(DISTORTION_COBBLESTONE_BRICKS)) {};
        DISTORTION_COBBLESTONE_BRICKS_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_COBBLESTONE_BRICKS));
        DISTORTION_COBBLESTONE_BRICKS_WALL = new WallBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_COBBLESTONE_BRICKS));
        DISTORTION_DEEPSLATE_BRICKS_STAIRS = new StairBlock(DISTORTION_DEEPSLATE_BRICKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(DISTORTION_DEEPSLATE_BRICKS)) {};
        DISTORTION_DEEPSLATE_BRICKS_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_DEEPSLATE_BRICKS));
        DISTORTION_DEEPSLATE_BRICKS_WALL = new WallBlock(BlockBehaviour.Properties.ofFullCopy(DISTORTION_DEEPSLATE_BRICKS));
        // Ore strengths are set after the copy: 2/2 for the stone-level ores, 3.5/2 for the
        // deepslate ones, 4.5/3 for the origin ore.
        GALAR_PARTICLE_ORE = new Block(copyWithMapColor(Blocks.COAL_ORE, MapColor.COLOR_PINK).requiresCorrectToolForDrops().strength(2.0F, 2.0F));
        DEEPSLATE_GALAR_PARTICLE_ORE = new Block(copyWithMapColor(Blocks.DEEPSLATE_COAL_ORE, MapColor.COLOR_PINK).requiresCorrectToolForDrops().strength(3.5F, 2.0F));
        DISTORTION_IRON_ORE = new Block(copyWithMapColor(Blocks.NETHER_GOLD_ORE, MapColor.COLOR_PURPLE).requiresCorrectToolForDrops().strength(2.0F, 2.0F));
        DISTORTION_DEEPSLATE_IRON_ORE = new Block(copyWithMapColor(Blocks.NETHER_GOLD_ORE, MapColor.COLOR_BLUE).requiresCorrectToolForDrops().strength(3.5F, 2.0F));
        DISTORTION_ORIGIN_ORE = new Block(copyWithMapColor(Blocks.DEEPSLATE_DIAMOND_ORE, MapColor.COLOR_RED).requiresCorrectToolForDrops().strength(4.5F, 3.0F));
        // Hardness 30 and blast resistance 1200 are set explicitly after copying ancient debris.
        ANCIENT_RUBBLE_ORE = new Block(copyWithMapColor(Blocks.ANCIENT_DEBRIS, MapColor.COLOR_BROWN).requiresCorrectToolForDrops().strength(30.0F, 1200.0F));

        // The four shrines share shrineProps and differ in their ShrineType and map color. Each
        // must carry the MultiBlockBase.MAIN property that the light function reads.
        FIRESCOURGE_SHRINE = new ShrineBlock(ShrineBlock.ShrineType.FIRESCOURGE,
                shrineProps().mapColor(MapColor.COLOR_LIGHT_BLUE));
        GRASSWITHER_SHRINE = new ShrineBlock(ShrineBlock.ShrineType.GRASSWITHER,
                shrineProps().mapColor(MapColor.COLOR_PURPLE));
        ICEREND_SHRINE = new ShrineBlock(ShrineBlock.ShrineType.ICEREND,
                shrineProps().mapColor(MapColor.COLOR_BROWN));
        GROUNDBLIGHT_SHRINE = new ShrineBlock(ShrineBlock.ShrineType.GROUNDBLIGHT,
                shrineProps().mapColor(MapColor.DIRT));

        // The stakes pair with the shrines by type and map color, and all of them use stakeProps.
        FIRESCOURGE_STAKE = new StakeBlock(StakeBlock.StakeType.FIRESCOURGE,
                stakeProps().mapColor(MapColor.COLOR_LIGHT_BLUE));
        GRASSWITHER_STAKE = new StakeBlock(StakeBlock.StakeType.GRASSWITHER,
                stakeProps().mapColor(MapColor.COLOR_PURPLE));
        ICEREND_STAKE = new StakeBlock(StakeBlock.StakeType.ICEREND,
                stakeProps().mapColor(MapColor.COLOR_BROWN));
        GROUNDBLIGHT_STAKE = new StakeBlock(StakeBlock.StakeType.GROUNDBLIGHT,
                stakeProps().mapColor(MapColor.DIRT));

        // Copies the vanilla spawner's properties, then sets stone map color and metal sound and
        // requires the correct tool for drops.
        POKEMON_TRIAL_SPAWNER = new PokemonTrialSpawnerBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.SPAWNER)
                        .mapColor(MapColor.STONE)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.METAL)
        );

        // The plain pedestal uses its own properties rather than pedestalProps. It emits no light
        // and gets no block entity supplier.
        PEDESTAL = new PedestalBlock(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).noOcclusion().strength(-1f, 3_600_000f));

        // Each supplier lambda reads its ModBlockEntities field only when it is called, not now,
        // so those fields may still be unassigned while this method runs.
        DIALGA_PEDESTAL  = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.DIALGA_PEDESTAL_BE);
        ENTEI_PEDESTAL   = new PedestalBlock(pedestalProps(6), () -> ModBlockEntities.ENTEI_PEDESTAL_BE);
        SUICUNE_PEDESTAL = new PedestalBlock(pedestalProps(6), () -> ModBlockEntities.SUICUNE_PEDESTAL_BE);
        RAIKOU_PEDESTAL  = new PedestalBlock(pedestalProps(6), () -> ModBlockEntities.RAIKOU_PEDESTAL_BE);
        PALKIA_PEDESTAL  = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.PALKIA_PEDESTAL_BE);
        GIRATINA_PEDESTAL = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.GIRATINA_PEDESTAL_BE);
        MEW_PEDESTAL     = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.MEW_PEDESTAL_BE);
        LUGIA_PEDESTAL   = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.LUGIA_PEDESTAL_BE);
        HO_OH_PEDESTAL   = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.HO_OH_PEDESTAL_BE);
        // Pedestal light levels vary by entry. Heatran is 9, Latias, Kyurem and the steed pedestal
        // are 8, and the rest are 6 or 7.
        HEATRAN_PEDESTAL = new PedestalBlock(pedestalProps(9), () -> ModBlockEntities.HEATRAN_PEDESTAL_BE);
        LATIAS_PEDESTAL  = new PedestalBlock(pedestalProps(8), () -> ModBlockEntities.LATIAS_PEDESTAL_BE);
        ZACIAN_PEDESTAL  = new PedestalBlock(pedestalProps(6), () -> ModBlockEntities.ZACIAN_PEDESTAL_BE);
        ZAMAZENTA_PEDESTAL = new PedestalBlock(pedestalProps(6), () -> ModBlockEntities.ZAMAZENTA_PEDESTAL_BE);
        HOOPA_PEDESTAL   = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.HOOPA_PEDESTAL_BE);
        RESHIRAM_PEDESTAL = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.RESHIRAM_PEDESTAL_BE);
        ZEKROM_PEDESTAL  = new PedestalBlock(pedestalProps(7), () -> ModBlockEntities.ZEKROM_PEDESTAL_BE);
        KYUREM_PEDESTAL  = new PedestalBlock(pedestalProps(8), () -> ModBlockEntities.KYUREM_PEDESTAL_BE);
        // Uses the SteedPedestalBlock subclass but the same light and supplier pattern as the
        // pedestals above.
        STEED_PEDESTAL   = new SteedPedestalBlock(pedestalProps(8), () -> ModBlockEntities.STEED_PEDESTAL_BE);
        // The statue and both regi lights share indestructibleStone, so none of them can be mined
        // in survival.
        REGI_STATUE      = new RegiStatueBlock(indestructibleStone());
        CORRECT_REGI_LIGHT = new CorrectRegiLightBlock(indestructibleStone());
        FALSE_REGI_LIGHT   = new FalseRegiLightBlock(indestructibleStone());
        // As with the shrines, only the state with MultiBlockBase.MAIN set emits light, here at
        // level 6. Hardness 50 with resistance 1200 makes the cocoons slow to break.
        ETERNATUS_COCOON = new EternatusCocoonBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLUE).strength(50f, 1200f).lightLevel(s -> s.getValue(MultiBlockBase.MAIN) ? 6 : 0).noOcclusion());
        YVELTAL_COCOON   = new YveltalCocoonBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(50f, 1200f).lightLevel(s -> s.getValue(MultiBlockBase.MAIN) ? 6 : 0).noOcclusion());
        // Hardness 3, blast resistance 9, and no occlusion.
        MELTAN_BOX       = new MeltanBoxBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).strength(3f, 9f).noOcclusion());
        // Constant light 5. Mobs cannot spawn on it, and it neither suffocates entities nor blocks
        // vision.
        ILEX_SHRINE      = new IlexShrineBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(4f).sound(SoundType.STONE).lightLevel(s -> 5).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        // Light depends on the SanctuaryBlock.ACTIVE state: 8 while active and 3 otherwise.
        SANCTUARY_BLOCK  = new SanctuaryBlock(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(5f).sound(SoundType.STONE).lightLevel(s -> s.getValue(SanctuaryBlock.ACTIVE) ? 8 : 3).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        // TeleportPlatformBlock and the three FootprintBlock instances take no properties here.
        // Whatever properties they have are set in their own classes.
        TELEPORT_PLATFORM = new TeleportPlatformBlock();
        // The couch, television, stool and statue share a pattern: no occlusion, no spawning, no
        // suffocation and no view blocking. They differ in material, strength and sound.
        RED_COUCH        = new RedCouchBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).strength(1.5f).sound(SoundType.WOOL).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        TELEVISION       = new TelevisionBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(2f).sound(SoundType.WOOD).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        STOOL            = new StoolBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        STATUE           = new StatueBlock(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(2.5f).sound(SoundType.STONE).noOcclusion().isValidSpawn((s, g, p, t) -> false).isSuffocating((s, g, p) -> false).isViewBlocking((s, g, p) -> false));
        TERRAKION_FOOTPRINTS = new FootprintBlock();
        COBALION_FOOTPRINTS  = new FootprintBlock();
        VIRIZION_FOOTPRINTS  = new FootprintBlock();
        // Cosmic dust has no collision and no occlusion, and hardness 0.1 breaks it almost at
        // once.
        COSMIC_DUST_BLOCK    = new CosmicDustBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.1F).noCollission().noOcclusion());
        // replaceable lets a block placed into this position overwrite the restless soul, the way
        // grass or snow layers are overwritten.
        RESTLESS_SOUL        = new RestlessSoulBlock(BlockBehaviour.Properties
                .of()
                .mapColor(MapColor.COLOR_CYAN)
                .strength(0.1F)
                .noCollission()
                .noOcclusion()
                .replaceable()
        );
        // Uses the stone block set type, so the plate follows stone pressure plate rules and
        // sounds rather than the oak ones used by the wood plates.
        SANDSTONE_PRESSURE_PLATE = new SandstonePressurePlateBlock(BlockSetType.STONE, BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.STONE).noCollission().requiresCorrectToolForDrops());
        // The two crop blocks break instantly, have no collision, receive random ticks and are
        // destroyed by pistons.
        SHADEROOT_CARROT = new ShadeerootCarrotCropBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY));
        ICEROOT_CARROT   = new IcerootCarrotCropBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY));
        // The six urns copy decorated pot properties through facingBlock. The galarian and plain
        // urns of the same element share a map color.
        GALARIAN_URN_OF_FROST_BLOCK   = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.ICE));
        GALARIAN_URN_OF_STORMS_BLOCK  = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.GOLD));
        GALARIAN_URN_OF_EMBERS_BLOCK  = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.COLOR_RED));
        URN_OF_EMBERS_BLOCK  = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.COLOR_RED));
        URN_OF_FROST_BLOCK   = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.ICE));
        URN_OF_STORMS_BLOCK  = facingBlock(copyWithMapColor(Blocks.DECORATED_POT, MapColor.GOLD));
        // Copies torch and wall torch properties but replaces the light with a constant 14 and the
        // sound with wood.
        GALARIAN_TORCH       = new GalarianTorchBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TORCH).mapColor(MapColor.WOOD).sound(SoundType.WOOD).lightLevel(s -> 14).noCollission());
        GALARIAN_WALL_TORCH  = new GalarianWallTorchBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WALL_TORCH).mapColor(MapColor.WOOD).sound(SoundType.WOOD).lightLevel(s -> 14).noCollission());
        // Light 15 and glass sound. It needs the correct tool to drop.
        GALAR_PARTICLE_BLOCK = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK).strength(2.0F, 2.0F).sound(SoundType.GLASS).lightLevel(s -> 15).requiresCorrectToolForDrops());

        // The four aurora blocks are unbreakable, with hardness -1 and resistance 3,600,000.
        // noLootTable means they drop nothing even when removed.
        AURORA_LOG = new RotatedPillarBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(-1.0F, 3_600_000.0F)
                .sound(SoundType.WOOD)
                .noLootTable()
        );
        AURORA_WOOD = new RotatedPillarBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(-1.0F, 3_600_000.0F)
                .sound(SoundType.WOOD)
                .noLootTable()
        );
        AURORA_X_LOG = new AuroraXLogBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(-1.0F, 3_600_000.0F)
                .sound(SoundType.WOOD)
                .noLootTable()
        );
        AURORA_X_LOG_ACTIVATED = new AuroraXLogActivatedBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(-1.0F, 3_600_000.0F)
                .sound(SoundType.WOOD)
                .noLootTable()
        );

        // tera blocks
        NORMAL_TERA_BLOCK   = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_LIGHT_GRAY).requiresCorrectToolForDrops());
        // All eighteen tera blocks copy amethyst properties and require the correct tool. They
        // differ only in map color, and several share a color, such as poison, ghost and dragon,
        // which are all purple.
        FIRE_TERA_BLOCK     = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_ORANGE).requiresCorrectToolForDrops());
        WATER_TERA_BLOCK    = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_LIGHT_BLUE).requiresCorrectToolForDrops());
        GRASS_TERA_BLOCK    = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_GREEN).requiresCorrectToolForDrops());
        ELECTRIC_TERA_BLOCK = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_YELLOW).requiresCorrectToolForDrops());
        ICE_TERA_BLOCK      = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.ICE).requiresCorrectToolForDrops());
        FIGHTING_TERA_BLOCK = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_RED).requiresCorrectToolForDrops());
        POISON_TERA_BLOCK   = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_PURPLE).requiresCorrectToolForDrops());
        GROUND_TERA_BLOCK   = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_BROWN).requiresCorrectToolForDrops());
        FLYING_TERA_BLOCK   = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_LIGHT_BLUE).requiresCorrectToolForDrops());
        PSYCHIC_TERA_BLOCK  = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_MAGENTA).requiresCorrectToolForDrops());
        BUG_TERA_BLOCK      = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_LIGHT_GREEN).requiresCorrectToolForDrops());
        ROCK_TERA_BLOCK     = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_BROWN).requiresCorrectToolForDrops());
        GHOST_TERA_BLOCK    = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_PURPLE).requiresCorrectToolForDrops());
        DRAGON_TERA_BLOCK   = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_PURPLE).requiresCorrectToolForDrops());
        DARK_TERA_BLOCK     = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_BLUE).requiresCorrectToolForDrops());
        STEEL_TERA_BLOCK    = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.METAL).requiresCorrectToolForDrops());
        FAIRY_TERA_BLOCK    = new Block(copyWithMapColor(Blocks.AMETHYST_BLOCK, MapColor.COLOR_PINK).requiresCorrectToolForDrops());
        // Lock blocks
        VICTINI_LOCK = new VictiniLockBlock();
        // The activated lugia lock copies bedrock properties through facingBlock, which makes it
        // unbreakable like bedrock.
        LUGIA_LOCK   = new LugiaLockBlock();
        LUGIA_LOCK_ACTIVATED = facingBlock(copyWithMapColor(Blocks.BEDROCK, MapColor.COLOR_LIGHT_BLUE));
        // The Item array stores the value of ModItems.TEMPLE_KEY at this moment. The items must
        // therefore be created before registerBlocks runs, or the array holds null.
        TEMPLE_LOCK = new TempleLockBlock(
                new Item[]{ModItems.TEMPLE_KEY},
                new ResourceLocation[]{
                        ResourceLocation.withDefaultNamespace("gold_block")
                }
        );
        // Like the temple lock, each array is filled now from the ModItems fields. The five
        // area-clearing locks here all pass the same trailing 7 and true.
        REGIGIGAS_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.TITAN_KEY},
                new ResourceLocation[]{
                        ResourceLocation.withDefaultNamespace("white_concrete"),
                        ResourceLocation.withDefaultNamespace("black_concrete"),
                        ResourceLocation.withDefaultNamespace("gold_block")
                }, 7, true
        );
        // These ids use the chipped namespace. Only ResourceLocation values are built here.
        REGISTEEL_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.STEEL_GOLEM_KEY},
                new ResourceLocation[]{
                        ResourceLocation.fromNamespaceAndPath("chipped", "stacked_iron_block")
                }, 7, true
        );
        // The only lock that takes two key items, and it lists four chipped ids.
        ELEKIDRAGO_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.DRAGON_GOLEM_KEY, ModItems.ELECTRIC_GOLEM_KEY},
                new ResourceLocation[]{
                        ResourceLocation.fromNamespaceAndPath("chipped", "bordered_obsidian"),
                        ResourceLocation.fromNamespaceAndPath("chipped", "brick_bordered_raw_gold_block"),
                        ResourceLocation.fromNamespaceAndPath("chipped", "bordered_raw_gold_block"),
                        ResourceLocation.fromNamespaceAndPath("chipped", "brick_bordered_netherrack")
                }, 7, true
        );
        REGICE_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.ICE_GOLEM_KEY},
                new ResourceLocation[]{
                        ResourceLocation.withDefaultNamespace("blue_ice"),
                        ResourceLocation.withDefaultNamespace("packed_ice")
                }, 7, true
        );
        REGIROCK_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.ROCK_GOLEM_KEY},
                new ResourceLocation[]{
                        ResourceLocation.withDefaultNamespace("packed_mud"),
                        ResourceLocation.withDefaultNamespace("granite")
                }, 7, true
        );
        // The ids listed here are ones this class registers itself: origin_block and origin_lock.
        ORIGIN_LOCK = new AreaClearingLockBlock(
                new Item[]{ModItems.ORIGIN_KEY},
                new ResourceLocation[]{
                        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "origin_block"),
                        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "origin_lock")
                }, 7, true
        );
        // Copies black wool properties and disables occlusion.
        SUITCASE_BLOCK = new SuitcaseBlock(copyWithMapColor(Blocks.BLACK_WOOL, MapColor.COLOR_BLACK).noOcclusion());
        DREAM_CATCHER  = new DreamCatcherBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5f, 1.0f).sound(SoundType.WOOL).noOcclusion());
        // Zero hardness breaks it instantly, and it has no collision. It is registered without an
        // item below.
        HOOPA_BOSS_SUMMON = new HoopaBossSummonBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).noCollission().noOcclusion().strength(0.0f).sound(SoundType.GLASS));
        // strength(-1.0f) sets hardness to -1, so players cannot break it.
        MELOETTA_JUKEBOX  = new MeloettaJukeboxBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(-1.0f).sound(SoundType.WOOD).noOcclusion());
        // Both take no properties argument here and are registered block-only below.
        SHADOW_ICHOR_BLOCK = new ShadowIchorBlock();
        SHADOW_CAULDRON    = new ShadowCauldronBlock();
        AURORA_ESSENCE = new AuroraEssenceBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(0.1F)
                .noCollission()
                .noOcclusion()
                .replaceable());

        // These ids get no item from this class. The four signs are registered block-only further
        // down, after their items.
        registerBlockOnly("hoopa_boss_summon", HOOPA_BOSS_SUMMON);
        registerBlockOnly("distortion_wall_sign", DISTORTION_WALL_SIGN);
        registerBlockOnly("distortion_wall_hanging_sign", DISTORTION_WALL_HANGING_SIGN);
        registerBlockOnly("dyna_wall_sign", DYNA_WALL_SIGN);
        registerBlockOnly("dyna_wall_hanging_sign", DYNA_WALL_HANGING_SIGN);
        registerBlockOnly("galarian_torch", GALARIAN_TORCH);
        registerBlockOnly("galarian_wall_torch", GALARIAN_WALL_TORCH);
        registerBlockOnly("shaderoot_carrot", SHADEROOT_CARROT);
        registerBlockOnly("iceroot_carrot", ICEROOT_CARROT);

        // Especiais com Item específico
        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_sign"),
                new SignItem(new Item.Properties(), DISTORTION_SIGN, DISTORTION_WALL_SIGN));
        // HangingSignItem takes the hanging and wall-hanging variants in that order, with the
        // properties last, unlike SignItem.
        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_hanging_sign"),
                new HangingSignItem(DISTORTION_HANGING_SIGN, DISTORTION_WALL_HANGING_SIGN, new Item.Properties()));
        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_sign"),
                new SignItem(new Item.Properties(), DYNA_SIGN, DYNA_WALL_SIGN));
        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_hanging_sign"),
                new HangingSignItem(DYNA_HANGING_SIGN, DYNA_WALL_HANGING_SIGN, new Item.Properties()));

        // Block-only para as placas
        registerBlockOnly("distortion_sign", DISTORTION_SIGN);
        registerBlockOnly("distortion_hanging_sign", DISTORTION_HANGING_SIGN);
        registerBlockOnly("dyna_sign", DYNA_SIGN);
        registerBlockOnly("dyna_hanging_sign", DYNA_HANGING_SIGN);

        // Registered without items, like the other block-only ids.
        registerBlockOnly("shadow_ichor_block", SHADOW_ICHOR_BLOCK);
        registerBlockOnly("shadow_cauldron", SHADOW_CAULDRON);
        registerBlockOnly("restless_soul", RESTLESS_SOUL);
        registerBlockOnly("aurora_essence", AURORA_ESSENCE);
        // From here on every id goes through register, which adds a BlockItem under the same id.
        // Changing an id string here changes the id of both the block and its item.
        register("victini_lock", VICTINI_LOCK);
        register("lugia_lock", LUGIA_LOCK);
        register("temple_lock", TEMPLE_LOCK);
        register("regigigas_lock", REGIGIGAS_LOCK);
        register("registeel_lock", REGISTEEL_LOCK);
        register("elekidrago_lock", ELEKIDRAGO_LOCK);
        register("regice_lock", REGICE_LOCK);
        register("regirock_lock", REGIROCK_LOCK);
        register("origin_lock", ORIGIN_LOCK);
        register("meloetta_jukebox", MELOETTA_JUKEBOX);
        register("sandstone_pressure_plate", SANDSTONE_PRESSURE_PLATE);
        register("ilex_shrine", ILEX_SHRINE);
        register("sanctuary_block", SANCTUARY_BLOCK);
        register("teleport_platform", TELEPORT_PLATFORM);
        register("red_couch", RED_COUCH);
        register("television", TELEVISION);
        register("stool", STOOL);
        register("statue", STATUE);
        register("terrakion_footprints", TERRAKION_FOOTPRINTS);
        register("cobalion_footprints", COBALION_FOOTPRINTS);
        register("virizion_footprints", VIRIZION_FOOTPRINTS);
        register("cosmic_dust_block", COSMIC_DUST_BLOCK);
        register("eternatus_cocoon", ETERNATUS_COCOON);
        register("yveltal_cocoon", YVELTAL_COCOON);
        register("meltan_box", MELTAN_BOX);
        register("galarian_urn_of_frost_block", GALARIAN_URN_OF_FROST_BLOCK);
        register("galarian_urn_of_embers_block", GALARIAN_URN_OF_EMBERS_BLOCK);
        register("galarian_urn_of_storms_block", GALARIAN_URN_OF_STORMS_BLOCK);
        register("urn_of_frost_block", URN_OF_FROST_BLOCK);
        register("urn_of_storms_block", URN_OF_STORMS_BLOCK);
        register("urn_of_embers_block", URN_OF_EMBERS_BLOCK);
        register("regi_statue", REGI_STATUE);
        register("origin_glass", ORIGIN_GLASS);
        register("origin_glass_slab", ORIGIN_GLASS_SLAB);
        register("origin_glass_stairs", ORIGIN_GLASS_STAIRS);
        register("correct_regi_light", CORRECT_REGI_LIGHT);
        register("false_regi_light", FALSE_REGI_LIGHT);
        register("firescourge_shrine", FIRESCOURGE_SHRINE);
        register("grasswither_shrine", GRASSWITHER_SHRINE);
        register("icerend_shrine", ICEREND_SHRINE);
        register("groundblight_shrine", GROUNDBLIGHT_SHRINE);
        register("firescourge_stake", FIRESCOURGE_STAKE);
        register("grasswither_stake", GRASSWITHER_STAKE);
        register("icerend_stake", ICEREND_STAKE);
        register("groundblight_stake", GROUNDBLIGHT_STAKE);
        register("pokemon_trial_spawner", POKEMON_TRIAL_SPAWNER);
        register("dream_catcher",      DREAM_CATCHER);
        register("steel_golem_block", STEEL_GOLEM_BLOCK);
        register("ice_golem_block", ICE_GOLEM_BLOCK);
        register("rock_golem_block", ROCK_GOLEM_BLOCK);
        register("electric_golem_block", ELECTRIC_GOLEM_BLOCK);
        register("dragon_golem_block", DRAGON_GOLEM_BLOCK);
        register("origin_block", ORIGIN_BLOCK);
        register("distortion_deepslate", DISTORTION_DEEPSLATE);
        register("distortion_deepslate_bricks", DISTORTION_DEEPSLATE_BRICKS);
        register("distortion_deepslate_bricks_slab", DISTORTION_DEEPSLATE_BRICKS_SLAB);
        register("distortion_deepslate_bricks_stairs", DISTORTION_DEEPSLATE_BRICKS_STAIRS);
        register("distortion_deepslate_bricks_wall", DISTORTION_DEEPSLATE_BRICKS_WALL);
        register("distortion_cobblestone_bricks", DISTORTION_COBBLESTONE_BRICKS);
        register("distortion_cobblestone_bricks_slab", DISTORTION_COBBLESTONE_BRICKS_SLAB);
        register("distortion_cobblestone_bricks_stairs", DISTORTION_COBBLESTONE_BRICKS_STAIRS);
        register("distortion_cobblestone_bricks_wall", DISTORTION_COBBLESTONE_BRICKS_WALL);
        register("galar_particle_ore", GALAR_PARTICLE_ORE);
        register("deepslate_galar_particle_ore", DEEPSLATE_GALAR_PARTICLE_ORE);
        register("distortion_iron_ore", DISTORTION_IRON_ORE);
        register("distortion_deepslate_iron_ore", DISTORTION_DEEPSLATE_IRON_ORE);
        register("distortion_origin_ore", DISTORTION_ORIGIN_ORE);
        register("ancient_rubble_ore", ANCIENT_RUBBLE_ORE);
        register("distortion_log", DISTORTION_LOG);
        register("distortion_planks", DISTORTION_PLANKS);
        register("distortion_stairs", DISTORTION_STAIRS);
        register("distortion_slab", DISTORTION_SLAB);
        register("distortion_fence", DISTORTION_FENCE);
        register("distortion_fence_gate", DISTORTION_FENCE_GATE);
        register("distortion_button", DISTORTION_BUTTON);
        register("distortion_pressure_plate", DISTORTION_PRESSURE_PLATE);
        register("distortion_door", DISTORTION_DOOR);
        register("distortion_trapdoor", DISTORTION_TRAPDOOR);
        register("distortion_sapling", DISTORTION_SAPLING);
        register("dyna_log", DYNA_LOG);
        register("dyna_wood", DYNA_WOOD);
        register("stripped_dyna_log", STRIPPED_DYNA_LOG);
        register("dyna_planks", DYNA_PLANKS);
        register("dyna_stairs", DYNA_STAIRS);
        register("dyna_slab", DYNA_SLAB);
        register("dyna_fence", DYNA_FENCE);
        register("dyna_fence_gate", DYNA_FENCE_GATE);
        register("dyna_button", DYNA_BUTTON);
        register("dyna_pressure_plate", DYNA_PRESSURE_PLATE);
        register("dyna_door", DYNA_DOOR);
        register("dyna_trapdoor", DYNA_TRAPDOOR);
        register("dyna_fruit", DYNA_FRUIT);
        register("dyna_leaves", DYNA_LEAVES);
        register("snowy_dyna_leaves", SNOWY_DYNA_LEAVES);
        // This is the one id that takes the TooltipBlockItem branch inside register.
        register("dyna_sapling", DYNA_SAPLING);
        register("distortion_stone", DISTORTION_STONE);
        register("distortion_cobblestone", DISTORTION_COBBLESTONE);
        register("distortion_leaves", DISTORTION_LEAVES);
        register("distortion_crystal_block", DISTORTION_CRYSTAL_BLOCK);
        register("distortion_crystal", DISTORTION_CRYSTAL);
        register("thalic_dead_bush", THALIC_DEAD_BUSH);
        // These are the instances from ensureSurfaceRuleBlocksInitialized, so an earlier caller
        // holds the registered objects.
        register("thalic_dirt", THALIC_DIRT);
        register("thalic_sand", THALIC_SAND);
        register("thalic_farmland", THALIC_FARMLAND);
        register("thalic_sandstone", THALIC_SANDSTONE);
        register("chiseled_thalic_sandstone", CHISELED_THALIC_SANDSTONE);
        register("cut_thalic_sandstone", CUT_THALIC_SANDSTONE);
        register("smooth_thalic_sandstone", SMOOTH_THALIC_SANDSTONE);
        register("smooth_thalic_sandstone_stairs", SMOOTH_THALIC_SANDSTONE_STAIRS);
        register("smooth_thalic_sandstone_slab", SMOOTH_THALIC_SANDSTONE_SLAB);
        register("thalic_sandstone_stairs", THALIC_SANDSTONE_STAIRS);
        register("thalic_sandstone_slab", THALIC_SANDSTONE_SLAB);
        register("cut_thalic_sandstone_slab", CUT_THALIC_SANDSTONE_SLAB);
        register("thalic_sandstone_wall", THALIC_SANDSTONE_WALL);
        // The plain pedestal is registered alongside the creature pedestals, but it is the only
        // one built without a block entity supplier.
        register("pedestal", PEDESTAL);
        register("dialga_pedestal",  DIALGA_PEDESTAL);
        register("entei_pedestal",   ENTEI_PEDESTAL);
        register("suicune_pedestal", SUICUNE_PEDESTAL);
        register("raikou_pedestal",  RAIKOU_PEDESTAL);
        register("palkia_pedestal",  PALKIA_PEDESTAL);
        register("giratina_pedestal", GIRATINA_PEDESTAL);
        register("mew_pedestal",     MEW_PEDESTAL);
        register("lugia_pedestal",   LUGIA_PEDESTAL);
        register("ho_oh_pedestal",   HO_OH_PEDESTAL);
        register("heatran_pedestal", HEATRAN_PEDESTAL);
        register("latias_pedestal",  LATIAS_PEDESTAL);
        register("zacian_pedestal",  ZACIAN_PEDESTAL);
        register("zamazenta_pedestal", ZAMAZENTA_PEDESTAL);
        register("hoopa_pedestal",   HOOPA_PEDESTAL);
        register("reshiram_pedestal", RESHIRAM_PEDESTAL);
        register("zekrom_pedestal",  ZEKROM_PEDESTAL);
        register("kyurem_pedestal",  KYUREM_PEDESTAL);
        register("steed_pedestal",   STEED_PEDESTAL);
        register("galar_particle_block", GALAR_PARTICLE_BLOCK);

        // The aurora blocks also get BlockItems, even though they cannot be mined and drop
        // nothing.
        register("aurora_log", AURORA_LOG);
        register("aurora_wood", AURORA_WOOD);
        register("aurora_x_log", AURORA_X_LOG);
        register("aurora_x_log_activated", AURORA_X_LOG_ACTIVATED);
        // Tera blocks
        register("normal_tera_block",   NORMAL_TERA_BLOCK);
        register("fire_tera_block",     FIRE_TERA_BLOCK);
        register("water_tera_block",    WATER_TERA_BLOCK);
        register("grass_tera_block",    GRASS_TERA_BLOCK);
        register("electric_tera_block", ELECTRIC_TERA_BLOCK);
        register("ice_tera_block",      ICE_TERA_BLOCK);
        register("fighting_tera_block", FIGHTING_TERA_BLOCK);
        register("poison_tera_block",   POISON_TERA_BLOCK);
        register("ground_tera_block",   GROUND_TERA_BLOCK);
        register("flying_tera_block",   FLYING_TERA_BLOCK);
        register("psychic_tera_block",  PSYCHIC_TERA_BLOCK);
        register("bug_tera_block",      BUG_TERA_BLOCK);
        register("rock_tera_block",     ROCK_TERA_BLOCK);
        register("ghost_tera_block",    GHOST_TERA_BLOCK);
        register("dragon_tera_block",   DRAGON_TERA_BLOCK);
        register("dark_tera_block",     DARK_TERA_BLOCK);
        register("steel_tera_block",    STEEL_TERA_BLOCK);
        register("fairy_tera_block",    FAIRY_TERA_BLOCK);
        // The suitcase and activated lugia lock come last. Their items are plain BlockItems like
        // the others.
        register("suitcase_block",      SUITCASE_BLOCK);
        register("lugia_lock_activated", LUGIA_LOCK_ACTIVATED);
    }
}
