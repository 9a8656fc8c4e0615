// Stand-in for Minecraft's net.minecraft.world.item.Items: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item QUARTZ = register("quartz", new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item.Properties());
    /**
     * Sweet berries, glow berries, cod and the cookie carry no food component here, so using them
     * passes; in Minecraft they are edible.
     */
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties());
    /**
     * Cherry sapling, end rod, ender chest and barrier are plain items here, so they place
     * nothing; Minecraft makes them block items.
     */
    public static final Item CHERRY_SAPLING = register("cherry_sapling", new Item.Properties());
    public static final Item END_ROD = register("end_rod", new Item.Properties());
    public static final Item ENDER_CHEST = register("ender_chest", new Item.Properties());
    public static final Item BARRIER = register("barrier", new Item.Properties());
    /**
     * A plain Item that takes up no fluid; Minecraft's empty bucket is a BucketItem that scoops
     * fluid.
     */
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item AXOLOTL_BUCKET = register("axolotl_bucket", new Item.Properties().stacksTo(1));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item TRIAL_KEY = register("trial_key", new Item.Properties());
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(Tiers.IRON, new Item.Properties().durability(250)));
    public static final Item MUSIC_DISC_5 = register("music_disc_5", new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_CREATOR = register("music_disc_creator", new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_PIGSTEP = register("music_disc_pigstep", new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_RELIC = register("music_disc_relic", new Item.Properties().stacksTo(1));
    public static final Item COOKIE = register("cookie", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item GRANITE = registerBlock(Blocks.GRANITE);
    public static final Item PACKED_ICE = registerBlock(Blocks.PACKED_ICE);
    public static final Item BLUE_ICE = registerBlock(Blocks.BLUE_ICE);
    public static final Item PACKED_MUD = registerBlock(Blocks.PACKED_MUD);
    public static final Item WHITE_CONCRETE = registerBlock(Blocks.WHITE_CONCRETE);
    public static final Item BLACK_CONCRETE = registerBlock(Blocks.BLACK_CONCRETE);
    public static final Item CRIMSON_NYLIUM = registerBlock(Blocks.CRIMSON_NYLIUM);
    public static final Item WARPED_NYLIUM = registerBlock(Blocks.WARPED_NYLIUM);

    /** The block's item, under the block's own id. */
    private static Item registerBlock(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, new Item(properties));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
    }
}
