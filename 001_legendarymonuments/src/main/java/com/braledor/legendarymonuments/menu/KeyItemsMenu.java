/*
 * Shows a 63-slot storage grid that accepts only items from a fixed set, above the player's main
 * inventory and hotbar. On the server the grid is the player's own container from
 * KeyItemsDataManager. Each click, each successful shift-click move and closing the menu write it
 * back through savePlayerKeyItems. On the client it is a blank container of the same size that the
 * server fills by sync. Menu slots 0 to 62 are storage, 63 to 89 the main inventory and 90 to 98
 * the hotbar, and quickMoveStack relies on that split.
 */
package com.braledor.legendarymonuments.menu;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.items.ModItems;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class KeyItemsMenu extends AbstractContainerMenu {

    // Capacity (7 rows x 9 cols)
    public static final int STORAGE_ROWS = 7;
    public static final int STORAGE_COLS = 9;
    /**
     * STORAGE_SIZE (63) is both the container size and the first non-storage menu slot index, so
     * the range checks in quickMoveStack depend on it.
     */
    public static final int STORAGE_SIZE  = STORAGE_ROWS * STORAGE_COLS;

    /**
     * On the server this is the persisted per-player container; on the client, or for a player
     * that is not a ServerPlayer, it is a SimpleContainer that saveInventory never writes.
     */
    private final Container storageInventory;
    private final Player player;

    // Allowed key items
    private static final Set<Item> ALLOWED_KEY_ITEMS = Set.of(
            ModItems.GRASSWITHER_SEAL, ModItems.ICEREND_SEAL, ModItems.GROUNDBLIGHT_SEAL, ModItems.FIRESCOURGE_SEAL,
            ModItems.MAGMA_STONE, ModItems.YELLOW_FEATHER, ModItems.BLUE_FEATHER, ModItems.RED_FEATHER,
            ModItems.ZAP_STONE, ModItems.ARCTIC_STONE, ModItems.MOLTEN_STONE,  ModItems.VORTEX_STONE,
            ModItems.GS_BALL,ModItems.RAINBOW_FEATHER,ModItems.IDEALS_BOTTLE,ModItems.TRUTH_BOTTLE,
            ModItems.DARKSTONE, ModItems.DARKSTONE_SHARD, ModItems.LIGHTSTONE, ModItems.LIGHTSTONE_SHARD,
            ModItems.SPECIAL_MEAT_CHUNKS,ModItems.SPECIAL_SPICES,ModItems.SPECIAL_LEAFY_GREENS,
            ModItems.GALAR_PARTICLE,
            ModItems.UXIE_CLAW,ModItems.AZELF_FANG,ModItems.MESPRIT_PLUME,ModItems.RED_CHAIN,ModItems.POKETREAT_BOX,
            ModItems.LATIAS_TREAT,ModItems.LATIOS_TREAT,
            ModItems.SUICUNE_TREAT,ModItems.RAIKOU_TREAT,ModItems.ENTEI_TREAT,
            ModItems.TIME_GLOBE,ModItems.SPACE_GLOBE,ModItems.ANTIMATTER_GLOBE,
            ModItems.CELESTICA_FLUTE,
            ModItems.TITAN_KEY,
            ModItems.ELECTRIC_GOLEM_KEY,ModItems.ROCK_GOLEM_KEY,ModItems.DRAGON_GOLEM_KEY,ModItems.ICE_GOLEM_KEY,ModItems.STEEL_GOLEM_KEY,
            ModItems.OLD_SEA_MAP,ModItems.DISC_OF_THE_FIRST_SONG,ModItems.DISC_OF_THE_FIRST_SONG_FRAGMENT,ModItems.MEDALLION_OF_RENEWAL,
            ModItems.MEDALLION_OF_RENEWAL_FRAGMENT,
            ModItems.SHADEROOT_CARROT,ModItems.SHADEROOT_CARROT_SEEDS,ModItems.ICEROOT_CARROT,ModItems.ICEROOT_CARROT_SEEDS,
            ModItems.MELTAN_CANDY,
            ModItems.TABLET_OF_REAWAKENING,ModItems.HEROSHIELD,ModItems.HEROSWORD,
            ModItems.SOUL_JAR,ModItems.AURORA_ESSENCE_JAR,ModItems.SHADOW_ICHOR_BUCKET,
            ModItems.SHADOWY_COWL,ModItems.OLD_FIGHTERS_TOWEL
    );

    /**
     * Filters only placing a stack into a storage slot; taking items out of storage is not
     * restricted here.
     */
    private static class KeyItemSlot extends Slot {
        public KeyItemSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }
        @Override
        public boolean mayPlace(ItemStack stack) {
            return isAllowed(stack);
        }
    }

    // Server/client constructor
    public KeyItemsMenu(int syncId, Inventory playerInventory) {
        super(ModMenuTypes.KEY_ITEMS_MENU, syncId);
        this.player = playerInventory.player;

        // A server-side player that is not a ServerPlayer also takes the else branch and gets a
        // plain container, and saveInventory later logs an error instead of saving it.
        if (!this.player.level().isClientSide() && this.player instanceof ServerPlayer serverPlayer) {
            // Server: ensure inventory exists, then bind it
            ServerLevel level = (ServerLevel) serverPlayer.level();
            KeyItemsDataManager dataManager = KeyItemsDataManager.getOrCreate(level);
            this.storageInventory = dataManager.getKeyItemsInventory(player);
        } else {
            // Client: temporary container; server will sync contents into it
            this.storageInventory = new SimpleContainer(STORAGE_SIZE);
        }

        setupSlots(playerInventory);
    }

    private void setupSlots(Inventory playerInventory) {
        // 7x9 storage grid
        int storageStartX = 28;
        int storageStartY = 44;
        // The storage index is row * 9 + col, so index 0 is top-left and 62 is bottom-right; cells
        // are 18 pixels apart, starting at (28, 44).
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                this.addSlot(new KeyItemSlot(storageInventory,
                        row * STORAGE_COLS + col,
                        storageStartX + (col * 18),
                        storageStartY + (row * 18)));
            }
        }

        // player 3x9
        int invStartY = storageStartY + (STORAGE_ROWS * 18) + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main grid; they start at y = 44 + 7 * 18 + 14
                // = 184 and become menu slots 63 to 89.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        storageStartX + (col * 18),
                        invStartY + (row * 18)));
            }
        }

        // hotbar
        int hotbarY = invStartY + 54 + 4;
        // Inventory indices 0 to 8 are the hotbar, drawn at y = 184 + 54 + 4 = 242 as menu slots
        // 90 to 98.
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col,
                    storageStartX + (col * 18),
                    hotbarY));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Out-of-range indices and empty slots return EMPTY, which signals that nothing moved.
        if (slotIndex < 0 || slotIndex >= this.slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack original = slot.getItem();
        // The copy keeps the stack as it was before the move for the return value, because
        // moveItemStackTo shrinks original in place.
        ItemStack copy = original.copy();

        if (slotIndex < STORAGE_SIZE) {
            // From storage, items go to player slots 63 to 98, tried from the last slot backwards
            // because fromLast is true.
            if (!this.moveItemStackTo(original, STORAGE_SIZE, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Items outside the allowed set return EMPTY before any move into slots 0 to 62 is
            // tried.
            if (!isAllowed(original)) return ItemStack.EMPTY;
            if (!this.moveItemStackTo(original, 0, STORAGE_SIZE, false)) {
                return ItemStack.EMPTY;
            }
        }

        // A fully moved stack leaves the source slot explicitly emptied; a partial move only marks
        // the slot changed.
        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // This saves again after the save in moveItemStackTo; a failed move has already returned
        // and never reaches this line.
        saveInventory("quickMoveStack");
        return copy;
    }

    private static boolean isAllowed(ItemStack stack) {
        // Compares by Item only, so any stack of a listed item passes whatever its count or
        // components.
        return ALLOWED_KEY_ITEMS.contains(stack.getItem());
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true, so this check never closes the menu.
        return true;
    }

    @Override
    public void clicked(int slotIndex, int button, ClickType actionType, Player player) {
        super.clicked(slotIndex, button, actionType, player);
        // Saving after super.clicked persists whatever the click changed, and it runs on every
        // click, including clicks that change nothing.
        saveInventory("clicked");
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Closing saves once more after super.removed runs.
        saveInventory("removed");
    }

    private void saveInventory(String trigger) {
        // Only persist on server
        if (this.player.level().isClientSide()) return;

        if (this.player instanceof ServerPlayer serverPlayer) {
            try {
                ServerLevel level = (ServerLevel) serverPlayer.level();
                KeyItemsDataManager dm = KeyItemsDataManager.getOrCreate(level);
                dm.savePlayerKeyItems(this.player, this.storageInventory);
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Save failed ({}): {}", trigger, e.getMessage(), e);
            }
        } else {
            LegendaryMonuments.LOGGER.error("Player is not ServerPlayer \u2014 skipping save");
        }
    }

    @Override
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean fromLast) {
        // Saves only when the move reports success.
        boolean result = super.moveItemStackTo(stack, startIndex, endIndex, fromLast);
        if (result) {
            saveInventory("moveItemStackTo");
        }
        return result;
    }

}
