/*
 * Creates the items of the legendarymonuments namespace as static constants, registers each one
 * under a name in the game's item registry, and hands their stacks to the consumer given to
 * populateCreativeTab, followed by the item forms of many blocks. All item objects are built once,
 * in declaration order, the first time the class is touched, so reading even one structure set key
 * builds them all. registerItems passes the fields to register, which turns a bare name into a
 * legendarymonuments id, and populateCreativeTab reads the same fields again to make one stack
 * each. registerItems has to run while the item registry still accepts entries and before
 * populateCreativeTab, because only registered items have ids. The structure set keys at the top
 * only name ids; nothing here registers them or looks them up.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.fluids.ModFluids;
import com.braledor.legendarymonuments.items.pauldrons.DragonPauldron;
import com.braledor.legendarymonuments.items.pauldrons.ElectricPauldron;
import com.braledor.legendarymonuments.items.pauldrons.IcePauldron;
import com.braledor.legendarymonuments.items.pauldrons.RockPauldron;
import com.braledor.legendarymonuments.items.pauldrons.SteelPauldron;
import com.braledor.legendarymonuments.items.pauldrons.TitanPauldron;
import com.braledor.legendarymonuments.items.titanhammer.TitanHammer;
import com.braledor.legendarymonuments.items.titanhammer.TitanHammerMaterial;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * All state is static. The item fields are assigned once during class initialization, in the order
 * written, so an initializer can only use fields above it. The ModBlocks and ModFluids fields read
 * by GALARIAN_TORCH, SHADOW_ICHOR_BUCKET and the two seed items must already hold their objects at
 * that moment, or those items are built around null.
 */
public class ModItems {
    /**
     * Each key pairs the structure set registry with a legendarymonuments id. ResourceKey.create
     * only builds the name, so a misspelled path goes unnoticed until a lookup with the key finds
     * nothing. This first path contains a slash, so the set it names has the id
     * traditional_village/ecruteak, folder included.
     */
    public static final ResourceKey<StructureSet> ECRUTEAK_VILLAGE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "traditional_village/ecruteak"));
    /**
     * These keys are not compile-time constants. Reading any one of them from another class
     * therefore initializes ModItems, and with it constructs every item below.
     */
    public static final ResourceKey<StructureSet> HOOPA_PYRAMID_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "hoopa_pyramid"));
    public static final ResourceKey<StructureSet> ETERNATUS_COCOON_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "eternatus_cocoon"));
    public static final ResourceKey<StructureSet> LUGIA_TEMPLE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lugia_temple"));
    /**
     * kyuremcave here and dragonspiraltower on the next line are spelled without the underscores
     * most other paths use. A key matches only an id spelled exactly the same way, so the path and
     * the structure set's id must change together.
     */
    public static final ResourceKey<StructureSet> KYUREM_CAVE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "kyuremcave"));
    public static final ResourceKey<StructureSet> DRAGONSPIRAL_TOWER_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dragonspiraltower"));
    /**
     * The sword and shield sets use one-word paths. Keys made for different registries never
     * collide, so these names only have to be unique among structure sets.
     */
    public static final ResourceKey<StructureSet> SWORD_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sword"));
    public static final ResourceKey<StructureSet> SHIELD_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "shield"));
    public static final ResourceKey<StructureSet> DYNA_TREE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_tree"));
    public static final ResourceKey<StructureSet> SOUTHERN_ISLAND_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "southern_island"));
    public static final ResourceKey<StructureSet> HEATRAN_CAVE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "heatran_cave"));
    public static final ResourceKey<StructureSet> GIRATINA_ISLAND_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "giratina_island"));
    public static final ResourceKey<StructureSet> FINAL_ISLAND_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "final_island"));
    public static final ResourceKey<StructureSet> SNOWPOINT_TEMPLE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "snowpoint_temple"));
    public static final ResourceKey<StructureSet> SPEAR_PILLAR_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "spear_pillar"));
    public static final ResourceKey<StructureSet> TURNBACK_CAVE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "turnback_cave"));
    public static final ResourceKey<StructureSet> LAKE_ACUITY_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lake_acuity"));
    public static final ResourceKey<StructureSet> LAKE_VERITY_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lake_verity"));
    public static final ResourceKey<StructureSet> LAKE_VALOR_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lake_valor"));
    public static final ResourceKey<StructureSet> LIBERTY_ISLAND_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "liberty_island"));
    public static final ResourceKey<StructureSet> FIRESCOURGE_SHRINE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "firescourge_shrine"));
    public static final ResourceKey<StructureSet> GRASSWITHER_SHRINE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "grasswither_shrine"));
    public static final ResourceKey<StructureSet> GROUNDBLIGHT_SHRINE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "groundblight_shrine"));
    public static final ResourceKey<StructureSet> ICEREND_SHRINE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "icerend_shrine"));
    public static final ResourceKey<StructureSet> CROWN_SHRINE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "crown_shrine"));
    public static final ResourceKey<StructureSet> THRONEROOM_OF_KNIGHTLY_HEROES_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "throneroom_of_knightly_heroes"));
    public static final ResourceKey<StructureSet> TREE_OF_LIFE_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "tree_of_life"));
    public static final ResourceKey<StructureSet> AMPHITHEATER_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "amphitheater"));
    public static final ResourceKey<StructureSet> YVELTAL_COCOON_STRUCTURE_SET = ResourceKey.create(Registries.STRUCTURE_SET, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "yveltal_cocoon"));
    
    //ITEM DEFINITIONS//

    public static final Item TITAN_HAMMER = new TitanHammer(
            TitanHammerMaterial.TITAN,
            new Item.Properties().attributes(TitanHammer.createAttributes()).stacksTo(1).fireResistant()
    );

    /**
     * TooltipItem takes the properties plus a string in translation-key form,
     * tooltip.legendarymonuments.<name>. A key with no entry in the language files shows up as the
     * raw key wherever the game translates it. stacksTo(64) repeats the default stack cap.
     */
    public static final Item LIGHTSTONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.lightstone");

    public static final Item DARKSTONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.darkstone");

    public static final Item LIGHTSTONE_SHARD = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.lightstone_shard");

    public static final Item DARKSTONE_SHARD = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.darkstone_shard");

    /**
     * A plain Item adds nothing beyond its properties. stacksTo(16) caps one slot at 16, the cap
     * shared with the soul and aurora jars and the two bottles.
     */
    public static final Item JAR = new Item(new Item.Properties().stacksTo(16));

    public static final Item SOUL_JAR = new Item(new Item.Properties().stacksTo(16));

    public static final Item AURORA_ESSENCE_JAR = new Item(new Item.Properties().stacksTo(16));

    /**
     * MeltanCandyItem is given only a stack cap of 64; anything it does on use lives in that
     * class.
     */
    public static final Item MELTAN_CANDY = new MeltanCandyItem(new Item.Properties().stacksTo(64));

    /**
     * durability(4) gives the tablet a maximum damage of 4, so four points of damage use it up.
     * stacksTo(1) keeps one tablet per slot, and Rarity.RARE sets its name colour. When damage is
     * applied is decided in TabletOfReawakeningItem.
     */
    public static final Item TABLET_OF_REAWAKENING = new TabletOfReawakeningItem(new Item.Properties().durability(4).stacksTo(1).rarity(Rarity.RARE));

    /**
     * This item is registered below as truthbottle, without the underscore its tooltip key has.
     * The registry name and the tooltip key are separate strings, so renaming one does not rename
     * the other. The ideals bottle follows the same pattern.
     */
    public static final Item TRUTH_BOTTLE = new TooltipItem(new Item.Properties().stacksTo(16), "tooltip.legendarymonuments.truth_bottle");

    public static final Item IDEALS_BOTTLE = new TooltipItem(new Item.Properties().stacksTo(16), "tooltip.legendarymonuments.ideals_bottle");

    public static final Item SHADOWY_COWL = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.shadowy_cowl");

    public static final Item OLD_FIGHTERS_TOWEL = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.old_fighters_towel");

    /**
     * The sea map is a tooltip item capped at one per slot, unlike most tooltip items here, which
     * stack to 64.
     */
    public static final Item OLD_SEA_MAP = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.old_sea_map");

    public static final Item TUFT_OF_MEW_HAIR = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.tuft_of_mew_hair");

    /**
     * Rarity.EPIC, also used by COSMIC_BAG, sets the colour of the item's name. Its behaviour
     * comes from ArcPhoneItem.
     */
    public static final Item ARC_PHONE = new ArcPhoneItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    /**
     * The temple, lugia and origin keys are plain items held one per slot. Nothing in this class
     * ties them to the lock blocks listed in populateCreativeTab.
     */
    public static final Item TEMPLE_KEY = new Item(new Item.Properties().stacksTo(1));

    public static final Item LUGIA_KEY = new Item(new Item.Properties().stacksTo(1));

    public static final Item TITAN_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.titan_key");

    public static final Item ORIGIN_KEY = new Item(new Item.Properties().stacksTo(1));

    /**
     * Both griseous keys stack to 64. Every other key here is capped at 1.
     */
    public static final Item OMINOUS_GRISEOUS_KEY = new Item(new Item.Properties().stacksTo(64));

    public static final Item GRISEOUS_KEY = new Item(new Item.Properties().stacksTo(64));

    /**
     * Each of the four seals is held one per slot and has its own tooltip key, unlike the tablets
     * below.
     */
    public static final Item ICEREND_SEAL = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.icerend_seal");
    public static final Item GROUNDBLIGHT_SEAL = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.groundblight_seal");
    public static final Item FIRESCOURGE_SEAL = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.firescourge_seal");
    public static final Item GRASSWITHER_SEAL = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.grasswither_seal");

    /**
     * All five tablets pass the same key, tooltip.legendarymonuments.regi_tablet, so they show
     * identical tooltip text. To give one tablet its own text, add a new key here and a matching
     * language entry.
     */
    public static final Item REGICE_TABLET = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.regi_tablet");
    public static final Item REGIROCK_TABLET = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.regi_tablet");
    public static final Item REGISTEEL_TABLET = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.regi_tablet");
    public static final Item REGIELEKI_TABLET = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.regi_tablet");
    public static final Item REGIDRAGO_TABLET = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.regi_tablet");

    /**
     * The field, its registry name curry_of_justice and its class KeldeoDangoItem use different
     * words, so a search for this item has to cover all three.
     */
    public static final Item CURRY_OF_JUSTICE = new KeldeoDangoItem(new Item.Properties().stacksTo(1));

    public static final Item MESPRIT_PLUME = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.mesprit_plume");
    public static final Item AZELF_FANG = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.azelf_fang");
    public static final Item UXIE_CLAW = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.uxie_claw");

    /**
     * Each proof has its own class and a stack of one. The three classes are separate types, so a
     * check for one of them will not match the other two.
     */
    public static final Item PROOF_OF_CONQUEST_M = new ProofOfConquestMItem(new Item.Properties().stacksTo(1));
    public static final Item PROOF_OF_CONQUEST_A = new ProofOfConquestAItem(new Item.Properties().stacksTo(1));
    public static final Item PROOF_OF_CONQUEST_U = new ProofOfConquestUItem(new Item.Properties().stacksTo(1));

    public static final Item SPECIAL_LEAFY_GREENS = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.special_leafy_greens");
    public static final Item SPECIAL_SPICES = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.special_spices");
    public static final Item SPECIAL_MEAT_CHUNKS = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.special_meat_chunks");

    public static final Item GS_BALL = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.gs_ball");

    public static final Item CELESTICA_FLUTE = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.celestica_flute");
    public static final Item SPACE_GLOBE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.space_globe");
    public static final Item TIME_GLOBE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.time_globe");
    public static final Item ANTIMATTER_GLOBE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.antimatter_globe");

    /**
     * UrnItem gets no Item.Properties from here, so its stack size and other properties are set
     * inside that class. The constructor takes two strings and a flag.
     */
    public static final Item URN_OF_EMBERS = new UrnItem("moltres", "fire", false);
    public static final Item URN_OF_STORMS = new UrnItem("zapdos", "electric", false);
    public static final Item URN_OF_FROST = new UrnItem("articuno", "ice", false);

    /**
     * Each Galarian urn reuses the first string of the plain urn with the same suffix, but passes
     * a different second string and true for the flag. Those two arguments are all that tell a
     * Galarian urn from its plain counterpart in this file.
     */
    public static final Item GALARIAN_URN_OF_EMBERS = new UrnItem("moltres", "dark", true);
    public static final Item GALARIAN_URN_OF_STORMS = new UrnItem("zapdos", "fighting", true);
    public static final Item GALARIAN_URN_OF_FROST = new UrnItem("articuno", "psychic", true);

    /**
     * The scrap and the five ingots are plain materials stacking to 64; they differ only by field
     * and registry name.
     */
    public static final Item GOLEM_SCRAP = new Item(new Item.Properties().stacksTo(64));
    public static final Item ELECTRIC_GOLEM_INGOT = new Item(new Item.Properties().stacksTo(64));
    public static final Item DRAGON_GOLEM_INGOT = new Item(new Item.Properties().stacksTo(64));
    public static final Item ICE_GOLEM_INGOT = new Item(new Item.Properties().stacksTo(64));
    public static final Item STEEL_GOLEM_INGOT = new Item(new Item.Properties().stacksTo(64));
    public static final Item ROCK_GOLEM_INGOT = new Item(new Item.Properties().stacksTo(64));

    /**
     * The golem keys stack to 1, while the ingots above stack to 64.
     */
    public static final Item ELECTRIC_GOLEM_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.electric_golem_key");
    public static final Item DRAGON_GOLEM_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.dragon_golem_key");
    public static final Item ICE_GOLEM_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.ice_golem_key");
    public static final Item STEEL_GOLEM_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.steel_golem_key");
    public static final Item ROCK_GOLEM_KEY = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.rock_golem_key");

    public static final Item MAGMA_STONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.magma_stone");
    public static final Item MOLTEN_STONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.molten_stone");
    public static final Item ARCTIC_STONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.arctic_stone");
    public static final Item ZAP_STONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.zap_stone");
    public static final Item VORTEX_STONE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.vortex_stone");
    public static final Item SILVER_WING = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.silver_wing");
    public static final Item LUNAR_FEATHER = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.lunar_feather");
    public static final Item NIGHTMARE_ESSENCE = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.nightmare_essence");
    /**
     * The three essences are plain items with no tooltip key, unlike the stones and feathers
     * around them.
     */
    public static final Item ESSENCE_OF_LOVE = new Item(new Item.Properties().stacksTo(64));
    public static final Item ESSENCE_OF_FRIENDSHIP = new Item(new Item.Properties().stacksTo(64));
    public static final Item ESSENCE_OF_ALTRUISM = new Item(new Item.Properties().stacksTo(64));
    /**
     * LoveLetterItem takes only a stack cap here. The creative tab gets its letter from
     * LoveLetterItem.createdByEntrepreneur() instead of a bare new ItemStack.
     */
    public static final Item LOVE_LETTER = new LoveLetterItem(new Item.Properties().stacksTo(64));
    /**
     * The full-moon and new-moon whistles are separate classes, each held one per slot.
     */
    public static final Item FULLMOON_WHISTLE = new FullmoonWhistleItem(new Item.Properties().stacksTo(1));
    public static final Item NEWMOON_WHISTLE = new NewmoonWhistleItem(new Item.Properties().stacksTo(1));
    public static final Item POKETREAT_BOX = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.poketreat_box");
    /**
     * Each treat stacks to 1, while the box above stacks to 64.
     */
    public static final Item SUICUNE_TREAT = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.suicune_treat");
    public static final Item ENTEI_TREAT = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.entei_treat");
    public static final Item RAIKOU_TREAT = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.raikou_treat");
    public static final Item LATIOS_TREAT = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.latios_treat");
    public static final Item LATIAS_TREAT = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.latias_treat");
    public static final Item DREAM_STRING = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.dream_string");

    public static final Item RED_FEATHER = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.red_feather");
    public static final Item BLUE_FEATHER = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.blue_feather");
    public static final Item YELLOW_FEATHER = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.yellow_feather");
    public static final Item RAINBOW_FEATHER = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.rainbow_feather");

    public static final Item GALAR_PARTICLE = new GalarParticleItem(new Item.Properties().stacksTo(64));
    /**
     * GalarianTorchItem is tied to ModBlocks.GALARIAN_TORCH, which is read at this point of class
     * initialization, and gets default properties that allow stacks of 64. The tab never lists
     * this field directly; the torch reaches it through acceptBlock, which adds whatever item the
     * block reports.
     */
    public static final Item GALARIAN_TORCH = new GalarianTorchItem(ModBlocks.GALARIAN_TORCH, new Item.Properties());

    /**
     * COSMIC_BAG shares Rarity.EPIC with the arc phone; the rarity sets the colour of the name.
     */
    public static final Item COSMIC_BAG = new CosmicBagItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    public static final Item DISTORTION_PORTAL = new DistortionPortalItem(new Item.Properties().stacksTo(1));
    
    /**
     * The spawn egg is registered in registerItems but never handed to the tab consumer.
     * Registering an item does not put it in populateCreativeTab's list.
     */
    public static final Item GRUNT_SPAWN_EGG = new GruntSpawnEggItem(new Item.Properties().stacksTo(64));

    /**
     * The six pauldrons are distinct classes held one per slot, with no other properties set here.
     * Their order differs between declaration, registration and the tab, because each of those
     * lists sets its own order.
     */
    public static final Item STEEL_PAULDRON = new SteelPauldron(new Item.Properties().stacksTo(1));
    public static final Item ELECTRIC_PAULDRON = new ElectricPauldron(new Item.Properties().stacksTo(1));
    public static final Item ROCK_PAULDRON = new RockPauldron(new Item.Properties().stacksTo(1));
    public static final Item ICE_PAULDRON = new IcePauldron(new Item.Properties().stacksTo(1));
    public static final Item DRAGON_PAULDRON = new DragonPauldron(new Item.Properties().stacksTo(1));
    public static final Item TITAN_PAULDRON = new TitanPauldron(new Item.Properties().stacksTo(1));
    
    public static final Item TITAN_CORE = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.titan_core");
    
    public static final Item AZURE_FLUTE = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.azure_flute");

    public static final Item HEROSWORD = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.herosword");
    public static final Item HEROSHIELD = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.heroshield");
    
    public static final Item CLEAR_BELL = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.clear_bell");
    
    public static final Item DISC_OF_THE_FIRST_SONG = new TooltipItem(new Item.Properties().stacksTo(1), "tooltip.legendarymonuments.disc_of_the_first_song");
    public static final Item DISC_OF_THE_FIRST_SONG_FRAGMENT = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.disc_of_the_first_song_fragment");
    public static final Item MEDALLION_OF_RENEWAL_FRAGMENT = new Item(new Item.Properties().stacksTo(64));
    public static final Item RAW_ORIGIN = new Item(new Item.Properties().stacksTo(64));
    public static final Item ORIGIN_INGOT = new Item(new Item.Properties().stacksTo(64));
    
    /**
     * Nutrition 2 restores two hunger points. FoodProperties.Builder turns the modifier into
     * saturation as nutrition × modifier × 2 = 2 × 0.3 × 2 = 1.2. The effect is Regeneration for
     * 300 ticks, which is 15 seconds at 20 ticks per second, with amplifier 1, meaning level II.
     * The trailing 1f is the chance, so the effect is applied every time the slice is eaten.
     */
    public static final Item DYNA_FRUIT_SLICE = new Item(new Item.Properties().stacksTo(64).food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).effect(new MobEffectInstance(MobEffects.REGENERATION,300,1),1f).build()));
    
    public static final Item MEDALLION_OF_RENEWAL = new MedallionOfRenewal(new Item.Properties().stacksTo(64));
    
    /**
     * BucketItem places ModFluids.SHADOW_ICHOR_SOURCE, which must exist when this field
     * initializes. craftRemainder(Items.BUCKET) leaves an empty bucket in the crafting grid when
     * the filled bucket is used as an ingredient. stacksTo(1) matches the vanilla filled buckets.
     */
    public static final Item SHADOW_ICHOR_BUCKET = new BucketItem(ModFluids.SHADOW_ICHOR_SOURCE, new Item.Properties().stacksTo(1).craftRemainder(Items.BUCKET));
    
    /**
     * Both chains get a maximum damage of 100 and differ here only in RedChainItem's boolean:
     * false for the whole chain, true for the fragmented one. Only RED_CHAIN is handed to the tab
     * consumer.
     */
    public static final Item RED_CHAIN = new RedChainItem(new Item.Properties().durability(100).stacksTo(1), false);
    public static final Item FRAGMENTED_RED_CHAIN = new RedChainItem(new Item.Properties().durability(100).stacksTo(1), true);
    
    public static final Item LIBERTY_PASS = new Item(new Item.Properties().stacksTo(1));

    public static final Item ICEROOT_CARROT = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.iceroot_carrot");
    /**
     * The seeds are a BlockItem for ModBlocks.ICEROOT_CARROT, so using them places that block. The
     * harvested carrot is the separate TooltipItem above, and each needs its own registry entry.
     * Default properties let the seeds stack to 64.
     */
    public static final Item ICEROOT_CARROT_SEEDS = new BlockItem(ModBlocks.ICEROOT_CARROT, new Item.Properties());
    public static final Item SHADEROOT_CARROT = new TooltipItem(new Item.Properties().stacksTo(64), "tooltip.legendarymonuments.shaderoot_carrot");
    /**
     * The shaderoot crop uses the same pairing as the iceroot one: a TooltipItem carrot plus a
     * BlockItem seed bound to ModBlocks.SHADEROOT_CARROT.
     */
    public static final Item SHADEROOT_CARROT_SEEDS = new BlockItem(ModBlocks.SHADEROOT_CARROT, new Item.Properties());
    
    
    //END ITEM DEFINITIONS//

    

    public static void registerItems(){
        //Special Items
        register("arc_phone",ARC_PHONE);
        // Each call binds one field to the id legendarymonuments:<name>. Saved item stacks,
        // recipes, models and language entries all refer to that id, so changing a string here
        // orphans all of them. A name used twice, or the same item registered twice, makes the
        // registry reject the second call.
        register("lightstone",LIGHTSTONE);
        register("darkstone",DARKSTONE);
        register("lightstone_shard",LIGHTSTONE_SHARD);
        register("darkstone_shard",DARKSTONE_SHARD);
        // The three jars register under their field names in lower case.
        register("jar",JAR);
        register("soul_jar",SOUL_JAR);
        register("aurora_essence_jar",AURORA_ESSENCE_JAR);
        register("meltan_candy",MELTAN_CANDY);
        register("tablet_of_reawakening", TABLET_OF_REAWAKENING);
        // The paths truthbottle and idealsbottle drop the underscore that the field names and
        // tooltip keys carry. Assets and recipes must use these exact paths.
        register("truthbottle",TRUTH_BOTTLE);
        register("idealsbottle",IDEALS_BOTTLE);
        register("shadowy_cowl",SHADOWY_COWL);
        register("old_fighters_towel",OLD_FIGHTERS_TOWEL);
        register("old_sea_map",OLD_SEA_MAP);
        register("tuft_of_mew_hair",TUFT_OF_MEW_HAIR);
        
        //Keys
        register("ominous_griseous_key",OMINOUS_GRISEOUS_KEY);
        // The order of calls inside these groups sets only the numeric ids the registry hands out
        // in sequence. The heading comments have no effect on anything.
        register("griseous_key",GRISEOUS_KEY);
        register("temple_key",TEMPLE_KEY);
        register("lugia_key",LUGIA_KEY);
        register("titan_key", TITAN_KEY);
        register("origin_key", ORIGIN_KEY);
        
        //Special Materials
        register("red_chain",RED_CHAIN);
        // azure_flute sits between the two chains under the Special Materials heading, though its
        // field is declared far from them. Position in this method is not tied to declaration
        // order.
        register("azure_flute",AZURE_FLUTE);
        register("fragmented_red_chain", FRAGMENTED_RED_CHAIN);
        
        register("liberty_pass", LIBERTY_PASS);

        register("iceroot_carrot", ICEROOT_CARROT);
        // The seed BlockItem registers under its own path, separate from iceroot_carrot; each of
        // the two items needs its own entry.
        register("iceroot_carrot_seeds", ICEROOT_CARROT_SEEDS);
        // The five tablets get five distinct registry ids, even though they share one tooltip key.
        register("regice_tablet",REGICE_TABLET);
        register("regirock_tablet",REGIROCK_TABLET);
        register("registeel_tablet",REGISTEEL_TABLET);
        register("regieleki_tablet",REGIELEKI_TABLET);
        register("regidrago_tablet",REGIDRAGO_TABLET);

        //Tools
        register("titan_hammer",TITAN_HAMMER);
        
        //Equipment & specials
        register("golem_scrap",GOLEM_SCRAP);
        // The golem ingots follow golem_scrap. Their order here differs from the tab's order,
        // which is set separately.
        register("electric_golem_ingot",ELECTRIC_GOLEM_INGOT);
        register("dragon_golem_ingot",DRAGON_GOLEM_INGOT);
        register("ice_golem_ingot",ICE_GOLEM_INGOT);
        register("steel_golem_ingot",STEEL_GOLEM_INGOT);
        register("rock_golem_ingot",ROCK_GOLEM_INGOT);

        register("electric_golem_key",ELECTRIC_GOLEM_KEY);
        register("dragon_golem_key",DRAGON_GOLEM_KEY);
        register("ice_golem_key",ICE_GOLEM_KEY);
        register("steel_golem_key",STEEL_GOLEM_KEY);
        register("rock_golem_key",ROCK_GOLEM_KEY);


        register("gs_ball",GS_BALL);
        // dyna_fruit_slice is the only item in this file declared with food properties.
        register("dyna_fruit_slice",DYNA_FRUIT_SLICE);
        register("celestica_flute",CELESTICA_FLUTE);
        register("space_globe",SPACE_GLOBE);
        register("time_globe",TIME_GLOBE);
        register("antimatter_globe",ANTIMATTER_GLOBE);
        register("magma_stone",MAGMA_STONE);
        register("molten_stone",MOLTEN_STONE);
        register("arctic_stone",ARCTIC_STONE);
        register("zap_stone",ZAP_STONE);
        register("vortex_stone",VORTEX_STONE);
        register("silver_wing",SILVER_WING);
        register("lunar_feather",LUNAR_FEATHER);
        register("nightmare_essence",NIGHTMARE_ESSENCE);
        register("essence_of_love",ESSENCE_OF_LOVE);
        register("essence_of_friendship",ESSENCE_OF_FRIENDSHIP);
        register("essence_of_altruism",ESSENCE_OF_ALTRUISM);
        
        register("love_letter",LOVE_LETTER);
        register("poketreat_box",POKETREAT_BOX);
        register("suicune_treat", SUICUNE_TREAT);
        register("entei_treat", ENTEI_TREAT);
        register("raikou_treat", RAIKOU_TREAT);
        register("latios_treat", LATIOS_TREAT);
        register("latias_treat", LATIAS_TREAT);
        register("dream_string", DREAM_STRING);
        register("fullmoon_whistle",FULLMOON_WHISTLE);
        register("newmoon_whistle",NEWMOON_WHISTLE);
        
        register("raw_origin",RAW_ORIGIN);
        register("origin_ingot",ORIGIN_INGOT);

        register("red_feather",RED_FEATHER);
        register("blue_feather",BLUE_FEATHER);
        register("yellow_feather",YELLOW_FEATHER);
        register("rainbow_feather",RAINBOW_FEATHER);
        register("cosmic_bag",COSMIC_BAG);
        
        // This registers the KeldeoDangoItem instance held in CURRY_OF_JUSTICE under the path
        // curry_of_justice.
        register("curry_of_justice",CURRY_OF_JUSTICE);
                
        register("mesprit_plume",MESPRIT_PLUME);
        register("azelf_fang",AZELF_FANG);
        register("uxie_claw",UXIE_CLAW);
        
        // Each proof's path ends in _m, _a or _u, matching its field suffix.
        register("proof_of_conquest_m",PROOF_OF_CONQUEST_M);
        register("proof_of_conquest_a",PROOF_OF_CONQUEST_A);
        register("proof_of_conquest_u",PROOF_OF_CONQUEST_U);

        // The six urns register here as items. The urn blocks with similar names are separate
        // ModBlocks entries, which reach the tab through acceptBlock.
        register("urn_of_embers",URN_OF_EMBERS);
        register("urn_of_storms",URN_OF_STORMS);
        register("urn_of_frost",URN_OF_FROST);

        register("galarian_urn_of_embers",GALARIAN_URN_OF_EMBERS);
        register("galarian_urn_of_storms",GALARIAN_URN_OF_STORMS);
        register("galarian_urn_of_frost",GALARIAN_URN_OF_FROST);

        register("special_leafy_greens",SPECIAL_LEAFY_GREENS);
        register("special_spices",SPECIAL_SPICES);
        register("special_meat_chunks",SPECIAL_MEAT_CHUNKS);

        
        register("galar_particle", GALAR_PARTICLE);
        // This registers the GalarianTorchItem built from ModBlocks.GALARIAN_TORCH; the block
        // itself belongs to ModBlocks.
        register("galarian_torch", GALARIAN_TORCH);
        
        register("distortion_portal", DISTORTION_PORTAL);
        
        // The spawn egg is registered even though the tab never lists it. As a registered item it
        // can still be obtained by its id, for example with the give command.
        register("grunt_spawn_egg", GRUNT_SPAWN_EGG);
        
        // The pauldrons register in a different order from their declarations; only the sequential
        // numeric ids depend on this order.
        register("steel_pauldron", STEEL_PAULDRON);
        register("rock_pauldron", ROCK_PAULDRON);
        register("electric_pauldron", ELECTRIC_PAULDRON);
        register("dragon_pauldron", DRAGON_PAULDRON);
        register("ice_pauldron", ICE_PAULDRON);
        register("titan_pauldron", TITAN_PAULDRON);
        register("titan_core", TITAN_CORE);
        
        // The four seals register here as items, while their shrine and stake blocks are ModBlocks
        // entries.
        register("icerend_seal", ICEREND_SEAL);
        register("groundblight_seal", GROUNDBLIGHT_SEAL);
        register("firescourge_seal", FIRESCOURGE_SEAL);
        register("grasswither_seal", GRASSWITHER_SEAL);
        
        register("herosword",HEROSWORD);
        register("heroshield",HEROSHIELD);

        register("clear_bell", CLEAR_BELL);
        register("medallion_of_renewal",MEDALLION_OF_RENEWAL);

        // The shaderoot carrot and its seeds register together, later than the iceroot pair.
        register("shaderoot_carrot", SHADEROOT_CARROT);
        register("shaderoot_carrot_seeds", SHADEROOT_CARROT_SEEDS);

        register("disc_of_the_first_song", DISC_OF_THE_FIRST_SONG);
        register("disc_of_the_first_song_fragment", DISC_OF_THE_FIRST_SONG_FRAGMENT);
        register("medallion_of_renewal_fragment", MEDALLION_OF_RENEWAL_FRAGMENT);

        //Fluids
        register("shadow_ichor_bucket",SHADOW_ICHOR_BUCKET);


    }

    /**
     * Adds one stack of a block's item form, if the block has one. b must not be null, since
     * asItem is called on it straight away. A block with no item form reports Items.AIR and is
     * skipped, so the consumer never receives an air stack.
     */
    private static void acceptBlock(Consumer<ItemStack> output, Block b){
        // asItem returns the item mapped to this block. A block whose item form has not been
        // mapped also yields AIR, so it is left out of the tab without any error.
        Item i = b.asItem();
        // The comparison uses identity, which works because Items.AIR is one shared instance.
        if(i != Items.AIR)
            output.accept(new ItemStack(i));
    }

    /**
     * Feeds stacks to output one at a time: item fields first, then blocks through acceptBlock.
     * The consumer receives them in exactly this order, so if output fills a tab, moving a line
     * moves the entry there. Each stack is built from a field, so registerItems must run first for
     * those items to have ids.
     */
    public static void populateCreativeTab(Consumer<ItemStack> output){
        // new ItemStack(item) builds a stack with a count of 1, and every plain entry here uses
        // that form.
        output.accept(new ItemStack(ARC_PHONE));
        output.accept(new ItemStack(LIGHTSTONE));
        output.accept(new ItemStack(DARKSTONE));
        output.accept(new ItemStack(LIGHTSTONE_SHARD));
        output.accept(new ItemStack(DARKSTONE_SHARD));
        output.accept(new ItemStack(TRUTH_BOTTLE));
        output.accept(new ItemStack(IDEALS_BOTTLE));

        // The medallion fragment is listed before the medallion, the reverse of their registration
        // order; tab order comes only from these calls.
        output.accept(new ItemStack(DISC_OF_THE_FIRST_SONG));
        output.accept(new ItemStack(DISC_OF_THE_FIRST_SONG_FRAGMENT));
        output.accept(new ItemStack(MEDALLION_OF_RENEWAL_FRAGMENT));
        output.accept(new ItemStack(MEDALLION_OF_RENEWAL));

        output.accept(new ItemStack(TEMPLE_KEY));
        output.accept(new ItemStack(LUGIA_KEY));
        output.accept(new ItemStack(GRISEOUS_KEY));
        output.accept(new ItemStack(OMINOUS_GRISEOUS_KEY));
        output.accept(new ItemStack(REGICE_TABLET));
        output.accept(new ItemStack(REGIROCK_TABLET));
        output.accept(new ItemStack(REGISTEEL_TABLET));
        output.accept(new ItemStack(REGIELEKI_TABLET));
        output.accept(new ItemStack(REGIDRAGO_TABLET));

        output.accept(new ItemStack(STEEL_PAULDRON));
        output.accept(new ItemStack(ELECTRIC_PAULDRON));
        output.accept(new ItemStack(ICE_PAULDRON));
        output.accept(new ItemStack(ROCK_PAULDRON));
        output.accept(new ItemStack(DRAGON_PAULDRON));
        output.accept(new ItemStack(TITAN_PAULDRON));

        // The hammer goes in as a plain stack. Its attributes and fire resistance come from the
        // Item.Properties set at its declaration, not from anything here.
        output.accept(new ItemStack(TITAN_HAMMER));
        output.accept(new ItemStack(TITAN_CORE));

        output.accept(new ItemStack(PROOF_OF_CONQUEST_M));
        output.accept(new ItemStack(PROOF_OF_CONQUEST_A));
        output.accept(new ItemStack(PROOF_OF_CONQUEST_U));

        output.accept(new ItemStack(MESPRIT_PLUME));
        output.accept(new ItemStack(AZELF_FANG));
        output.accept(new ItemStack(UXIE_CLAW));
        
        // Only RED_CHAIN is listed. FRAGMENTED_RED_CHAIN and GRUNT_SPAWN_EGG are registered but
        // never passed to output.
        output.accept(new ItemStack(RED_CHAIN));

        // Each crop lists its seeds before the harvested carrot.
        output.accept(new ItemStack(SHADEROOT_CARROT_SEEDS));
        output.accept(new ItemStack(SHADEROOT_CARROT));
        output.accept(new ItemStack(ICEROOT_CARROT_SEEDS));
        output.accept(new ItemStack(ICEROOT_CARROT));

        output.accept(new ItemStack(CURRY_OF_JUSTICE));
        output.accept(new ItemStack(SPECIAL_LEAFY_GREENS));
        output.accept(new ItemStack(SPECIAL_SPICES));
        output.accept(new ItemStack(SPECIAL_MEAT_CHUNKS));
        
        output.accept(new ItemStack(DYNA_FRUIT_SLICE));

        // The item forms of the urns go here. The urn blocks come later through acceptBlock, so if
        // those blocks have item forms of their own, both kinds appear.
        output.accept(new ItemStack(URN_OF_EMBERS));
        output.accept(new ItemStack(URN_OF_STORMS));
        output.accept(new ItemStack(URN_OF_FROST));

        output.accept(new ItemStack(GALARIAN_URN_OF_EMBERS));
        output.accept(new ItemStack(GALARIAN_URN_OF_STORMS));
        output.accept(new ItemStack(GALARIAN_URN_OF_FROST));

        output.accept(new ItemStack(ICEREND_SEAL));
        output.accept(new ItemStack(GROUNDBLIGHT_SEAL));
        output.accept(new ItemStack(FIRESCOURGE_SEAL));
        output.accept(new ItemStack(GRASSWITHER_SEAL));

        
        output.accept(new ItemStack(DISTORTION_PORTAL));

        output.accept(new ItemStack(RAW_ORIGIN));
        output.accept(new ItemStack(ORIGIN_INGOT));
        
        output.accept(new ItemStack(GOLEM_SCRAP));

        output.accept(new ItemStack(ELECTRIC_GOLEM_INGOT));
        output.accept(new ItemStack(DRAGON_GOLEM_INGOT));
        output.accept(new ItemStack(ICE_GOLEM_INGOT));
        output.accept(new ItemStack(ROCK_GOLEM_INGOT));
        output.accept(new ItemStack(STEEL_GOLEM_INGOT));

        output.accept(new ItemStack(ELECTRIC_GOLEM_KEY));
        output.accept(new ItemStack(DRAGON_GOLEM_KEY));
        output.accept(new ItemStack(ICE_GOLEM_KEY));
        output.accept(new ItemStack(ROCK_GOLEM_KEY));
        output.accept(new ItemStack(STEEL_GOLEM_KEY));

        output.accept(new ItemStack(TITAN_KEY));
        output.accept(new ItemStack(ORIGIN_KEY));

        output.accept(new ItemStack(GS_BALL));
        
        output.accept(new ItemStack(MAGMA_STONE));
        output.accept(new ItemStack(MOLTEN_STONE));
        output.accept(new ItemStack(ARCTIC_STONE));
        output.accept(new ItemStack(ZAP_STONE));
        output.accept(new ItemStack(VORTEX_STONE));
        
        output.accept(new ItemStack(POKETREAT_BOX));
        output.accept(new ItemStack(SUICUNE_TREAT));
        output.accept(new ItemStack(ENTEI_TREAT));
        output.accept(new ItemStack(RAIKOU_TREAT));
        output.accept(new ItemStack(LATIOS_TREAT));
        output.accept(new ItemStack(LATIAS_TREAT));
        output.accept(new ItemStack(DREAM_STRING));
        
        output.accept(new ItemStack(LUNAR_FEATHER));
        output.accept(new ItemStack(NIGHTMARE_ESSENCE));

        output.accept(new ItemStack(FULLMOON_WHISTLE));
        output.accept(new ItemStack(NEWMOON_WHISTLE));

        output.accept(new ItemStack(SILVER_WING));
        
        output.accept(new ItemStack(RED_FEATHER));
        output.accept(new ItemStack(BLUE_FEATHER));
        output.accept(new ItemStack(YELLOW_FEATHER));
        output.accept(new ItemStack(RAINBOW_FEATHER));
        
        output.accept(new ItemStack(CLEAR_BELL));
        
        output.accept(new ItemStack(LIBERTY_PASS));

        output.accept(new ItemStack(ESSENCE_OF_LOVE));
        output.accept(new ItemStack(ESSENCE_OF_FRIENDSHIP));
        output.accept(new ItemStack(ESSENCE_OF_ALTRUISM));
        // Unlike the other item entries, this stack comes from
        // LoveLetterItem.createdByEntrepreneur() rather than new ItemStack(LOVE_LETTER), so the
        // tab shows whatever that factory puts on the stack.
        output.accept(LoveLetterItem.createdByEntrepreneur());

        // The filled bucket is listed like any other item; its fluid is fixed by the BucketItem
        // declaration.
        output.accept(new ItemStack(SHADOW_ICHOR_BUCKET));

        output.accept(new ItemStack(SHADOWY_COWL));
        output.accept(new ItemStack(OLD_FIGHTERS_TOWEL));
        
        output.accept(new ItemStack(HEROSWORD));
        output.accept(new ItemStack(HEROSHIELD));
        
        output.accept(new ItemStack(JAR));
        output.accept(new ItemStack(SOUL_JAR));
        output.accept(new ItemStack(AURORA_ESSENCE_JAR));
        output.accept(new ItemStack(MELTAN_CANDY));
        output.accept(new ItemStack(TABLET_OF_REAWAKENING));
        output.accept(new ItemStack(OLD_SEA_MAP));
        output.accept(new ItemStack(TUFT_OF_MEW_HAIR));

        output.accept(new ItemStack(GALAR_PARTICLE));
        output.accept(new ItemStack(COSMIC_BAG));
        
        output.accept(new ItemStack(SPACE_GLOBE));
        output.accept(new ItemStack(TIME_GLOBE));
        output.accept(new ItemStack(ANTIMATTER_GLOBE));

        output.accept(new ItemStack(CELESTICA_FLUTE));
        output.accept(new ItemStack(AZURE_FLUTE));
        
        // From here on, every entry goes through acceptBlock, which skips blocks that have no item
        // form instead of adding an empty stack.
        acceptBlock(output, ModBlocks.SANCTUARY_BLOCK);
        acceptBlock(output, ModBlocks.ORIGIN_BLOCK);
        acceptBlock(output, ModBlocks.ORIGIN_GLASS);
        acceptBlock(output, ModBlocks.ORIGIN_GLASS_SLAB);
        acceptBlock(output, ModBlocks.ORIGIN_GLASS_STAIRS);
        
        acceptBlock(output, ModBlocks.STEEL_GOLEM_BLOCK);
        acceptBlock(output, ModBlocks.ICE_GOLEM_BLOCK);
        acceptBlock(output, ModBlocks.ROCK_GOLEM_BLOCK);
        acceptBlock(output, ModBlocks.ELECTRIC_GOLEM_BLOCK);
        acceptBlock(output, ModBlocks.DRAGON_GOLEM_BLOCK);

        // The distortion stone and deepslate families each list the base block and the bricks,
        // then the slab, stairs and wall.
        acceptBlock(output, ModBlocks.DISTORTION_COBBLESTONE);
        acceptBlock(output, ModBlocks.DISTORTION_COBBLESTONE_BRICKS);
        acceptBlock(output, ModBlocks.DISTORTION_COBBLESTONE_BRICKS_SLAB);
        acceptBlock(output, ModBlocks.DISTORTION_COBBLESTONE_BRICKS_STAIRS);
        acceptBlock(output, ModBlocks.DISTORTION_COBBLESTONE_BRICKS_WALL);
        acceptBlock(output, ModBlocks.DISTORTION_STONE);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE_BRICKS);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE_BRICKS_SLAB);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE_BRICKS_STAIRS);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE_BRICKS_WALL);
        
        acceptBlock(output, ModBlocks.DISTORTION_IRON_ORE);
        acceptBlock(output, ModBlocks.DISTORTION_DEEPSLATE_IRON_ORE);
        
        acceptBlock(output, ModBlocks.DISTORTION_ORIGIN_ORE);
        
        acceptBlock(output, ModBlocks.DISTORTION_CRYSTAL);
        acceptBlock(output, ModBlocks.DISTORTION_CRYSTAL_BLOCK);
        acceptBlock(output, ModBlocks.DISTORTION_LOG);
        acceptBlock(output, ModBlocks.DISTORTION_LEAVES);
        acceptBlock(output, ModBlocks.DISTORTION_SAPLING);
        acceptBlock(output, ModBlocks.DISTORTION_PLANKS);
        acceptBlock(output, ModBlocks.DISTORTION_BUTTON);
        acceptBlock(output, ModBlocks.DISTORTION_FENCE);
        acceptBlock(output, ModBlocks.DISTORTION_FENCE_GATE);
        acceptBlock(output, ModBlocks.DISTORTION_SLAB);
        acceptBlock(output, ModBlocks.DISTORTION_STAIRS);
        acceptBlock(output, ModBlocks.DISTORTION_SIGN);
        acceptBlock(output, ModBlocks.DISTORTION_HANGING_SIGN);
        acceptBlock(output, ModBlocks.DISTORTION_DOOR);
        acceptBlock(output, ModBlocks.DISTORTION_TRAPDOOR);
        acceptBlock(output, ModBlocks.DISTORTION_PRESSURE_PLATE);
        
        // The dyna wood set follows the layout of the distortion set above, with DYNA_FRUIT placed
        // among its blocks.
        acceptBlock(output, ModBlocks.DYNA_LOG);
        acceptBlock(output, ModBlocks.DYNA_WOOD);
        acceptBlock(output, ModBlocks.STRIPPED_DYNA_LOG);
        // DYNA_FRUIT is a block and is added only if it has an item form; the edible
        // DYNA_FRUIT_SLICE was added earlier as an item.
        acceptBlock(output, ModBlocks.DYNA_FRUIT);
        acceptBlock(output, ModBlocks.DYNA_LEAVES);
        acceptBlock(output, ModBlocks.SNOWY_DYNA_LEAVES);
        acceptBlock(output, ModBlocks.DYNA_SAPLING);
        acceptBlock(output, ModBlocks.DYNA_PLANKS);
        acceptBlock(output, ModBlocks.DYNA_BUTTON);
        acceptBlock(output, ModBlocks.DYNA_FENCE);
        acceptBlock(output, ModBlocks.DYNA_FENCE_GATE);
        acceptBlock(output, ModBlocks.DYNA_SLAB);
        acceptBlock(output, ModBlocks.DYNA_STAIRS);
        acceptBlock(output, ModBlocks.DYNA_SIGN);
        acceptBlock(output, ModBlocks.DYNA_HANGING_SIGN);
        acceptBlock(output, ModBlocks.DYNA_DOOR);
        acceptBlock(output, ModBlocks.DYNA_TRAPDOOR);
        acceptBlock(output, ModBlocks.DYNA_PRESSURE_PLATE);

        // The Thalic sand and sandstone variants come here, with their slab, stairs and wall
        // forms, then a dead bush.
        acceptBlock(output, ModBlocks.THALIC_DIRT);
        acceptBlock(output, ModBlocks.THALIC_FARMLAND);
        acceptBlock(output, ModBlocks.THALIC_SAND);
        acceptBlock(output, ModBlocks.THALIC_SANDSTONE);
        acceptBlock(output, ModBlocks.THALIC_SANDSTONE_SLAB);
        acceptBlock(output, ModBlocks.THALIC_SANDSTONE_STAIRS);
        acceptBlock(output, ModBlocks.THALIC_SANDSTONE_WALL);
        acceptBlock(output, ModBlocks.SMOOTH_THALIC_SANDSTONE);
        acceptBlock(output, ModBlocks.SMOOTH_THALIC_SANDSTONE_SLAB);
        acceptBlock(output, ModBlocks.SMOOTH_THALIC_SANDSTONE_STAIRS);
        acceptBlock(output, ModBlocks.CHISELED_THALIC_SANDSTONE);
        acceptBlock(output, ModBlocks.CUT_THALIC_SANDSTONE);
        acceptBlock(output, ModBlocks.CUT_THALIC_SANDSTONE_SLAB);
        acceptBlock(output, ModBlocks.THALIC_DEAD_BUSH);

        acceptBlock(output, ModBlocks.AURORA_LOG);
        acceptBlock(output, ModBlocks.AURORA_WOOD);
        acceptBlock(output, ModBlocks.AURORA_X_LOG);
        
        acceptBlock(output, ModBlocks.SUITCASE_BLOCK);
        acceptBlock(output, ModBlocks.REGI_STATUE);
        acceptBlock(output, ModBlocks.CORRECT_REGI_LIGHT);
        acceptBlock(output, ModBlocks.FALSE_REGI_LIGHT);

        acceptBlock(output, ModBlocks.SANDSTONE_PRESSURE_PLATE);

        acceptBlock(output, ModBlocks.TERRAKION_FOOTPRINTS);
        acceptBlock(output, ModBlocks.COBALION_FOOTPRINTS);
        acceptBlock(output, ModBlocks.VIRIZION_FOOTPRINTS);

        acceptBlock(output, ModBlocks.COSMIC_DUST_BLOCK);
        acceptBlock(output, ModBlocks.POKEMON_TRIAL_SPAWNER);

        // The lock blocks appear here; the keys that share their names were listed earlier among
        // the items.
        acceptBlock(output, ModBlocks.TEMPLE_LOCK);
        acceptBlock(output, ModBlocks.LUGIA_LOCK);

        acceptBlock(output, ModBlocks.VICTINI_LOCK);
        acceptBlock(output, ModBlocks.REGICE_LOCK);
        acceptBlock(output, ModBlocks.REGIROCK_LOCK);
        acceptBlock(output, ModBlocks.REGISTEEL_LOCK);
        acceptBlock(output, ModBlocks.ELEKIDRAGO_LOCK);
        acceptBlock(output, ModBlocks.REGIGIGAS_LOCK);
        acceptBlock(output, ModBlocks.ORIGIN_LOCK);

        acceptBlock(output, ModBlocks.DREAM_CATCHER);

        acceptBlock(output, ModBlocks.ANCIENT_RUBBLE_ORE);
        acceptBlock(output, ModBlocks.GALAR_PARTICLE_ORE);
        acceptBlock(output, ModBlocks.DEEPSLATE_GALAR_PARTICLE_ORE);
        acceptBlock(output, ModBlocks.GALAR_PARTICLE_BLOCK);
        // The torch reaches the tab as the item that ModBlocks.GALARIAN_TORCH reports, not through
        // the GALARIAN_TORCH item field, which is never passed to output directly.
        acceptBlock(output, ModBlocks.GALARIAN_TORCH);
        
        acceptBlock(output, ModBlocks.ETERNATUS_COCOON);

        acceptBlock(output, ModBlocks.YVELTAL_COCOON);
        acceptBlock(output, ModBlocks.ILEX_SHRINE);

        acceptBlock(output, ModBlocks.MELTAN_BOX);
        
        acceptBlock(output, ModBlocks.MELOETTA_JUKEBOX);

        acceptBlock(output, ModBlocks.RED_COUCH);
        acceptBlock(output, ModBlocks.TELEVISION);
        acceptBlock(output, ModBlocks.STOOL);

        acceptBlock(output, ModBlocks.STATUE);
        
        // These are the block forms of the urns. The item fields with matching names were added
        // earlier, so if both have item forms, the tab holds both.
        acceptBlock(output, ModBlocks.URN_OF_EMBERS_BLOCK);
        acceptBlock(output, ModBlocks.URN_OF_STORMS_BLOCK);
        acceptBlock(output, ModBlocks.URN_OF_FROST_BLOCK);
        
        acceptBlock(output, ModBlocks.GALARIAN_URN_OF_EMBERS_BLOCK);
        acceptBlock(output, ModBlocks.GALARIAN_URN_OF_STORMS_BLOCK);
        acceptBlock(output, ModBlocks.GALARIAN_URN_OF_FROST_BLOCK);

        // PEDESTAL comes first, then one pedestal block per name.
        acceptBlock(output, ModBlocks.PEDESTAL);
        acceptBlock(output, ModBlocks.RAIKOU_PEDESTAL);
        acceptBlock(output, ModBlocks.ENTEI_PEDESTAL);
        acceptBlock(output, ModBlocks.SUICUNE_PEDESTAL);
        acceptBlock(output, ModBlocks.LUGIA_PEDESTAL);
        acceptBlock(output, ModBlocks.HO_OH_PEDESTAL);
        acceptBlock(output, ModBlocks.PALKIA_PEDESTAL);
        acceptBlock(output, ModBlocks.DIALGA_PEDESTAL);
        acceptBlock(output, ModBlocks.GIRATINA_PEDESTAL);
        acceptBlock(output, ModBlocks.MEW_PEDESTAL);
        acceptBlock(output, ModBlocks.ZACIAN_PEDESTAL);
        acceptBlock(output, ModBlocks.ZAMAZENTA_PEDESTAL);
        acceptBlock(output, ModBlocks.HOOPA_PEDESTAL);
        acceptBlock(output, ModBlocks.RESHIRAM_PEDESTAL);
        acceptBlock(output, ModBlocks.ZEKROM_PEDESTAL);
        acceptBlock(output, ModBlocks.KYUREM_PEDESTAL);
        acceptBlock(output, ModBlocks.LATIAS_PEDESTAL);
        acceptBlock(output, ModBlocks.HEATRAN_PEDESTAL);
        acceptBlock(output, ModBlocks.STEED_PEDESTAL);

        acceptBlock(output, ModBlocks.GRASSWITHER_STAKE);
        acceptBlock(output, ModBlocks.ICEREND_STAKE);
        acceptBlock(output, ModBlocks.FIRESCOURGE_STAKE);
        acceptBlock(output, ModBlocks.GROUNDBLIGHT_STAKE);

        acceptBlock(output, ModBlocks.GRASSWITHER_SHRINE);
        acceptBlock(output, ModBlocks.ICEREND_SHRINE);
        acceptBlock(output, ModBlocks.FIRESCOURGE_SHRINE);
        acceptBlock(output, ModBlocks.GROUNDBLIGHT_SHRINE);

        // Eighteen tera blocks follow, one per name from NORMAL to FAIRY. A block without an item
        // form is skipped without any error, so a missing tab entry means that block reports no
        // item.
        acceptBlock(output, ModBlocks.NORMAL_TERA_BLOCK);
        acceptBlock(output, ModBlocks.FIRE_TERA_BLOCK);
        acceptBlock(output, ModBlocks.WATER_TERA_BLOCK);
        acceptBlock(output, ModBlocks.ELECTRIC_TERA_BLOCK);
        acceptBlock(output, ModBlocks.GRASS_TERA_BLOCK);
        acceptBlock(output, ModBlocks.ICE_TERA_BLOCK);
        acceptBlock(output, ModBlocks.FIGHTING_TERA_BLOCK);
        acceptBlock(output, ModBlocks.POISON_TERA_BLOCK);
        acceptBlock(output, ModBlocks.GROUND_TERA_BLOCK);
        acceptBlock(output, ModBlocks.FLYING_TERA_BLOCK);
        acceptBlock(output, ModBlocks.PSYCHIC_TERA_BLOCK);
        acceptBlock(output, ModBlocks.BUG_TERA_BLOCK);
        acceptBlock(output, ModBlocks.ROCK_TERA_BLOCK);
        acceptBlock(output, ModBlocks.GHOST_TERA_BLOCK);
        acceptBlock(output, ModBlocks.DRAGON_TERA_BLOCK);
        acceptBlock(output, ModBlocks.DARK_TERA_BLOCK);
        acceptBlock(output, ModBlocks.STEEL_TERA_BLOCK);
        acceptBlock(output, ModBlocks.FAIRY_TERA_BLOCK);
    }
    
    /**
     * Builds legendarymonuments:<name> and adds the item to the built-in item registry.
     * fromNamespaceAndPath throws for names with characters outside the allowed set, such as upper
     * case letters or spaces. The value Registry.register returns is ignored, since the caller
     * already holds the item in a field.
     */
    private static void register(String name, Item i){
        // The namespace literal is repeated here and in each structure key at the top, so all of
        // them must agree with the namespace the mod's assets and data use.
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("legendarymonuments", name), i);
    }
    
}
