package com.braledor.legendarymonuments.menu;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2540;

/**
 * Minimal menu for the Arc Phone item.
 *
 * There are no container slots.
 */
public class ArcPhoneMenu extends class_1703 {

    /**
     * The menu has no slots, so the player inventory argument is not used to build any.
     */
    public ArcPhoneMenu(int syncId, class_1661 playerInventory) {
        super(ModMenuTypes.ARC_PHONE_MENU, syncId);
    }

    /**
     * Constructor taking a network buffer; the buffer payload is unused.
     */
    public ArcPhoneMenu(int syncId, class_1661 playerInventory, class_2540 buf) {
        // The buffer is never read, so both constructors build the same empty menu.
        this(syncId, playerInventory);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        // With no slots there is nothing to move, so every index gives the empty stack.
        return class_1799.field_8037;
    }
}
