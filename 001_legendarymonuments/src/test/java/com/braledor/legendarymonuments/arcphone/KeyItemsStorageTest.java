/*
 * Checks the Key Items app: shift-clicking moves a key item from the hotbar into the world's
 * key-item storage but leaves other items where they are. The stored item is still there on the
 * next visit, and it can be shift-clicked back to the inventory. Each visit opens the app by
 * tapping its phone icon and waiting for its screen, then works on the menu behind that screen.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.menu.KeyItemsMenu;
import com.braledor.legendarymonuments.screens.KeyItemsScreen;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The Key Items app stores key items (only those) in the world's KeyItemsDataManager, kept between visits. */
class KeyItemsStorageTest extends RegionGTestBase {
    /**
     * The menu's storage slots come first, then 27 slots, so this index is the first hotbar slot.
     * The stone given first lands there.
     */
    private static final int HOTBAR_0 = KeyItemsMenu.STORAGE_SIZE + 27;

    @Test
    void keyItemsAreStoredAndKeptOthersStayInTheInventory() {
        // Storage is emptied first, so the stone found later must come from this test's click.
        KeyItemsDataManager.getOrCreate(game.server.overworld()).savePlayerKeyItems(player, new SimpleContainer(63));
        // The stone is given before the coal, so it takes inventory slot 0 and the coal takes slot
        // 1, as the checks below expect.
        give(new ItemStack(ModItems.VORTEX_STONE));
        give(new ItemStack(Items.COAL));

        KeyItemsMenu menu = openKeyItems();
        menu.clicked(HOTBAR_0, 0, ClickType.QUICK_MOVE, player); // shift-click the stone into storage
        menu.clicked(HOTBAR_0 + 1, 0, ClickType.QUICK_MOVE, player); // coal is no key item
        game.client.screen.keyPressed(256, 0, 0);
        assertTrue(KeyItemsDataManager.hasKeyItem(player, ModItems.VORTEX_STONE));
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertEquals(Items.COAL, player.getInventory().getItem(1).getItem());

        menu = openKeyItems(); // still there on the next visit, and can be taken back
        assertEquals(ModItems.VORTEX_STONE, menu.getSlot(0).getItem().getItem());
        // Menu slot 0 is the first storage slot, where the stored stone now sits.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        game.client.screen.keyPressed(256, 0, 0);
        assertFalse(KeyItemsDataManager.hasKeyItem(player, ModItems.VORTEX_STONE));
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.VORTEX_STONE)));
    }

    /**
     * Slot 2 is the third icon, Key Items. The wait is needed because the app's screen opens only
     * after the phone's closing delay.
     */
    private KeyItemsMenu openKeyItems() {
        tapApp(2);
        await(() -> game.client.screen instanceof KeyItemsScreen);
        return ((KeyItemsScreen) game.client.screen).getMenu();
    }
}
