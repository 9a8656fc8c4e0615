package com.braledor.legendarymonuments.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Minimal menu for the Arc Phone item.
 *
 * There are no container slots.
 */
public class ArcPhoneMenu extends AbstractContainerMenu {

    /**
     * The menu has no slots, so the player inventory argument is not used to build any.
     */
    public ArcPhoneMenu(int syncId, Inventory playerInventory) {
        super(ModMenuTypes.ARC_PHONE_MENU, syncId);
    }

    /**
     * Constructor taking a network buffer; the buffer payload is unused.
     */
    public ArcPhoneMenu(int syncId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer is never read, so both constructors build the same empty menu.
        this(syncId, playerInventory);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // With no slots there is nothing to move, so every index gives the empty stack.
        return ItemStack.EMPTY;
    }
}
