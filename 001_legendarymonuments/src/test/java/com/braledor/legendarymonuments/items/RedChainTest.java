package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J40: a fragmented Red Chain is restored with Origin Ingots in an anvil (AnvilMenuMixin hands the result to
 * RedChainItem.repairInAnvil; the host here applies no mixins), and its durability bar shows the restoration.
 */
class RedChainTest extends ItemJobTestBase {
    @BeforeEach
    void setUp() {
        reset(700);
    }

    @Test
    void originIngotsRestoreTheFragmentedChainUntilItIsWhole() {
        ItemStack fragmented = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
        fragmented.setDamageValue(100);
        fragmented.set(DataComponents.CUSTOM_NAME, Component.literal("Spear Pillar"));
        assertTrue(fragmented.getItem().isBarVisible(fragmented));
        assertEquals(0, fragmented.getItem().getBarWidth(fragmented));

        ItemStack partly = RedChainItem.repairInAnvil(fragmented, new ItemStack(ModItems.ORIGIN_INGOT, 3), game.player);
        assertTrue(partly.is(ModItems.FRAGMENTED_RED_CHAIN));
        assertEquals(70, partly.getDamageValue());
        assertEquals(4, partly.getItem().getBarWidth(partly)); // 30 of 100 restored
        assertEquals(100, fragmented.getDamageValue());

        ItemStack whole = RedChainItem.repairInAnvil(partly, new ItemStack(ModItems.ORIGIN_INGOT, 16), game.player);
        assertTrue(whole.is(ModItems.RED_CHAIN));
        assertEquals(0, whole.getDamageValue());
        assertEquals("Spear Pillar", whole.getHoverName().getString());
        assertFalse(whole.getItem().isBarVisible(whole));
        whole.setDamageValue(50);
        assertTrue(whole.getItem().isBarVisible(whole));
        assertEquals(7, whole.getItem().getBarWidth(whole));
    }

    @Test
    void onlyAFragmentedChainWithOriginIngotsGivesAResult() {
        ItemStack fragmented = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
        fragmented.setDamageValue(100);
        assertTrue(RedChainItem.repairInAnvil(fragmented, new ItemStack(Items.IRON_INGOT, 3), null).isEmpty());
        assertTrue(RedChainItem.repairInAnvil(new ItemStack(ModItems.RED_CHAIN), new ItemStack(ModItems.ORIGIN_INGOT, 3), null).isEmpty());
    }
}
