/*
 * Checks that a tooltip item adds exactly one hover line. tooltip() collects the lines
 * appendHoverText writes and turns each into a string, so the test can compare them with the
 * expected translation key.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.braledor.legendarymonuments.GameTestBase;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** A tooltip item shows its one tooltip line. */
class TooltipItemTest extends GameTestBase {

    @Test
    void tooltipItemsShowTheirLine() {
        assertEquals(List.of("tooltip.legendarymonuments.shadowy_cowl"), tooltip(ModItems.SHADOWY_COWL));
    }

    private static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // The context comes from the running server's registry access and the flag is NORMAL. The
        // expected value is the raw key, not translated text.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.of(game.server.registryAccess()), lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
