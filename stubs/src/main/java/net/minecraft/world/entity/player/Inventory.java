// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /**
     * Matching main-slot stacks are topped up in index order and then free slots are filled, while
     * the game first tries the selected hotbar slot and the offhand.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) stack.setCount(0);
        setChanged();
        return stack.isEmpty();
    }

    public boolean contains(ItemStack stack) {
        return hasAnyMatching(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack));
    }

    public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (predicate.test(s)) return true;
        return false;
    }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    public boolean isEmpty() { return !hasAnyMatching(s -> !s.isEmpty()); }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * This is empty here, while the game's inventory counts each change.
     */
    public void setChanged() {
    }

    /**
     * The game accepts any player within eight blocks of the owner, but this stub accepts only the
     * owner itself.
     */
    public boolean stillValid(Player player) { return player == this.player && !player.isRemoved(); }

    public void clearContent() {
        for (List<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY);
    }
}
