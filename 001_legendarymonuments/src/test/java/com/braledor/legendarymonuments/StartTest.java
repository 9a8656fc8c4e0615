/*
 * Checks that the mod's start registers its blocks, items, block entities, entities, menus,
 * creative tab and data components under its own namespace, and that the server knows its
 * commands. Blocks and block entities are gathered by reflection over the public static fields of
 * the holder classes, then looked up in the built-in registries. The ids helper filters a registry
 * to this namespace. A second test counts the named render types whose chunk layer is cutout or
 * cutout-mipped, and checks that each draws from the cutout block sheet as an item.
 */
package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.menu.ModMenuTypes;
import com.mojang.brigadier.tree.CommandNode;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent;
import org.junit.jupiter.api.Test;

/** NeoForge's start of the mod registers its content, and the server knows its commands. */
class StartTest extends GameTestBase {
    /**
     * The namespace that every id of the mod is checked against.
     */
    private static final String NS = "legendarymonuments";
    /** Blocks registered without an item of their own (registerBlockOnly, no item anywhere). */
    private static final Set<String> ITEMLESS = Set.of("restless_soul", "galarian_wall_torch", "hoopa_boss_summon",
            "shadow_ichor_block", "shadow_cauldron", "aurora_essence");

    @Test
    void startRegistersTheModsContent() throws Exception {
        // The count covers every block id in the namespace, including blocks not held in ModBlocks
        // fields.
        assertEquals(175, ids(BuiltInRegistries.BLOCK).size());
        for (Block block : values(ModBlocks.class, Block.class)) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            assertEquals(NS, id.getNamespace(), "block " + block);
            // Blocks listed as itemless are skipped, because asItem would give air for them.
            if (ITEMLESS.contains(id.getPath())) continue;
            Item item = block.asItem();
            // A block with no item returns Items.AIR from asItem, so this check catches a block
            // registered without its item.
            assertTrue(item != Items.AIR, "item of " + id);
            assertEquals(NS, BuiltInRegistries.ITEM.getKey(item).getNamespace(), "item of " + id);
        }
        // ids are the field names in lower case (the two bottles drop the underscore: truthbottle, idealsbottle)
        for (Field field : ModItems.class.getFields()) {
            // Non-static fields and fields not holding an Item are skipped; a null value fails the
            // instanceof test as well.
            if (!Modifier.isStatic(field.getModifiers()) || !(field.get(null) instanceof Item item)) continue;
            String path = BuiltInRegistries.ITEM.getKey(item).getPath();
            String name = field.getName().toLowerCase();
            // A field named TRUTH_BOTTLE lowercases to truth_bottle, and with every underscore
            // removed it becomes truthbottle, so either registry path passes.
            assertTrue(path.equals(name) || path.equals(name.replace("_", "")), field.getName() + " -> " + path);
        }
        for (BlockEntityType<?> type : values(ModBlockEntities.class, BlockEntityType.class)) {
            assertEquals(NS, BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).getNamespace());
        }
        // Only these three ids must be present here; other block entity ids may exist as well.
        assertTrue(ids(BuiltInRegistries.BLOCK_ENTITY_TYPE).containsAll(Set.of("dialga_pedestal_be", "distortion_sign", "meltan_box_be")));

        // Entity types are checked as an exact set, so adding a new entity type fails this line
        // until it is listed.
        assertEquals(Set.of("distortion_portal", "grunt", "seat"), ids(BuiltInRegistries.ENTITY_TYPE));
        AttributeSupplier grunt = DefaultAttributes.getSupplier(ModEntities.GRUNT.get());
        assertEquals(35.0, grunt.getBaseValue(Attributes.FOLLOW_RANGE)); // a zombie's
        assertEquals(0.23, grunt.getBaseValue(Attributes.MOVEMENT_SPEED));
        assertEquals(3.0, grunt.getBaseValue(Attributes.ATTACK_DAMAGE));
        assertEquals(2.0, grunt.getBaseValue(Attributes.ARMOR));

        assertEquals(Set.of("arc_phone", "key_items", "sanctuary"), ids(BuiltInRegistries.MENU));
        assertNotNull(ModMenuTypes.ARC_PHONE_MENU);
        assertEquals(Set.of("legendary_monuments_group"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertFalse(ids(BuiltInRegistries.DATA_COMPONENT_TYPE).isEmpty());

        // Only the top-level command names under the dispatcher root are collected.
        Set<String> commands = game.server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(CommandNode::getName).collect(Collectors.toSet());
        assertTrue(commands.containsAll(Set.of("legendarymonuments", "legendarymonuments_spawn_calyrex_npc", "lm_reply")), commands.toString());
        // An unknown command shows the player can't run everything and that the command runner
        // reports failures.
        assertTrue(game.runCommand("/nosuchcommand").startsWith("Unknown command"));
    }

    @Test
    void cutoutBlocksStayCutOutWhenDrawnAsItems() {
        int cutout = 0;
        // Element 0 of each array is the chunk layer, and element 1 is the type used to draw the
        // block as an item.
        for (RenderType[] types : RegisterNamedRenderTypesEvent.RENDER_TYPES.values()) {
            if (types[0] != RenderType.cutout() && types[0] != RenderType.cutoutMipped()) continue;
            cutout++;
            assertSame(Sheets.cutoutBlockSheet(), types[1], "chunk layer " + types[0]);
        }
        // The count guards against cutout blocks being added or dropped without notice.
        assertEquals(53, cutout);
    }

    /**
     * Only ids in this mod's namespace are kept, and each is reduced to its path.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(NS)).map(ResourceLocation::getPath)
                .collect(Collectors.toSet());
    }

    /** The non-null static fields of a holder class that hold a T. */
    private static <T> List<T> values(Class<?> holder, Class<T> type) throws IllegalAccessException {
        List<T> values = new ArrayList<>();
        for (Field field : holder.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && type.isInstance(field.get(null))) values.add(type.cast(field.get(null)));
        }
        return values;
    }
}
