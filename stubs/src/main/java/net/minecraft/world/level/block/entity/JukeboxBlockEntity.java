// Stand-in for Minecraft's net.minecraft.world.level.block.entity.JukeboxBlockEntity: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the one disc of a jukebox (slot 0). */
public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.JUKEBOX, pos, state);
    }

    public ItemStack getTheItem() {
        return item;
    }

    public void setTheItem(ItemStack stack) {
        item = stack;
        setChanged();
    }

    public ItemStack removeTheItem() {
        ItemStack old = item;
        setTheItem(ItemStack.EMPTY);
        return old;
    }

    public ItemStack getItem(int slot) {
        return slot == 0 ? item : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) setTheItem(stack);
    }

    public ItemStack removeItem(int slot, int amount) {
        return slot == 0 && !item.isEmpty() ? removeTheItem() : ItemStack.EMPTY;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Minecraft also reads RecordItem back on load; this stub has no loadAdditional, so a
        // saved disc is never restored.
        if (!item.isEmpty()) tag.put("RecordItem", item.save(registries));
    }
}
