// Stand-in for the Chipped mod's blocks: those this mod names by id, each with its item, registered under chipped as that mod registers its own. Not the real thing.
package chipped;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

/** Variants of vanilla blocks, each with the properties of the block it is a variant of. */
public final class ChippedBlocks {
    public static final Block STACKED_IRON_BLOCK = register("stacked_iron_block", hard(MapColor.METAL, 5.0F, 6.0F).sound(SoundType.METAL));
    public static final Block BORDERED_OBSIDIAN = register("bordered_obsidian", hard(MapColor.COLOR_BLACK, 50.0F, 1200.0F));
    public static final Block BRICK_BORDERED_RAW_GOLD_BLOCK = register("brick_bordered_raw_gold_block", hard(MapColor.GOLD, 5.0F, 6.0F));
    public static final Block BORDERED_RAW_GOLD_BLOCK = register("bordered_raw_gold_block", hard(MapColor.GOLD, 5.0F, 6.0F));
    public static final Block BRICK_BORDERED_NETHERRACK = register("brick_bordered_netherrack", hard(MapColor.NETHER, 0.4F, 0.4F));
    public static final Block WICKERED_LIGHT_BLUE_WOOL = register("wickered_light_blue_wool", wool());
    public static final Block HARSH_QUILTED_LIGHT_BLUE_WOOL = register("harsh_quilted_light_blue_wool", wool());

    private ChippedBlocks() {
    }

    private static Block register(String name, Properties properties) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("chipped", name);
        Block block = Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties));
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    private static Properties hard(MapColor color, float hardness, float resistance) {
        return Properties.of().mapColor(color).requiresCorrectToolForDrops().strength(hardness, resistance).sound(SoundType.STONE);
    }

    private static Properties wool() {
        return Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(0.8F).sound(SoundType.WOOL);
    }
}
