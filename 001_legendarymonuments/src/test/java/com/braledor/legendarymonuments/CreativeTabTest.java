/*
 * Looks up the mod's creative tab by id in the running game that GameTestBase started. It checks
 * that the icon is ARC_PHONE and that the display items include a sample of items and block items.
 * It also checks that no stack is empty, that every entry is from the mod's namespace, and that
 * the love letter entry carries the crafter UUID component.
 */
package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.items.ModItems;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The mod's creative tab, as the host built it at the start, lists its items and blocks. */
class CreativeTabTest extends GameTestBase {
    @Test
    void tabListsTheModsItemsAndBlocks() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "legendary_monuments_group"));
        assertEquals(ModItems.ARC_PHONE, tab.getIconItem().getItem());
        List<ItemStack> stacks = tab.getDisplayItems();
        Set<Item> items = stacks.stream().map(ItemStack::getItem).collect(Collectors.toSet());
        // Both sides are sets, so the order and repeats of display entries do not matter.
        assertTrue(items.containsAll(Set.of(ModItems.ARC_PHONE, ModItems.AZURE_FLUTE, ModItems.GALAR_PARTICLE,
                ModBlocks.SANCTUARY_BLOCK.asItem(), ModBlocks.DISTORTION_LOG.asItem(), ModBlocks.SUITCASE_BLOCK.asItem())));
        assertFalse(stacks.stream().anyMatch(ItemStack::isEmpty));
        // Fails on any entry whose registry key is outside the legendarymonuments namespace.
        assertTrue(stacks.stream().allMatch(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace().equals("legendarymonuments")));
        // orElseThrow fails the test if the tab has no love letter stack at all.
        ItemStack letter = stacks.stream().filter(s -> s.is(ModItems.LOVE_LETTER)).findFirst().orElseThrow();
        assertTrue(letter.has(ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID));
    }
}
