// Stand-in for Minecraft's net.minecraft.world.inventory.AnvilMenu: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class AnvilMenu extends AbstractContainerMenu {
    private final DataSlot cost = DataSlot.standalone();
    private int repairItemCountCost;
    @Nullable
    private String itemName;

    public AnvilMenu(int containerId, Inventory playerInventory) {
        super(MenuType.ANVIL, containerId);
        SimpleContainer container = new SimpleContainer(3);
        for (int i = 0; i < 3; i++) addSlot(new Slot(container, i, 27 + i * 49, 47));
    }

    // Plain rule: the left item, renamed when a name was typed, for one level; the right slot is not used.
    public void createResult() {
        ItemStack left = getSlot(0).getItem();
        repairItemCountCost = 0;
        if (left.isEmpty() || itemName == null || itemName.isBlank() || itemName.equals(left.getHoverName().getString())) {
            cost.set(0);
            getSlot(2).set(ItemStack.EMPTY);
            return;
        }
        ItemStack result = left.copy();
        result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        cost.set(1);
        getSlot(2).set(result);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
