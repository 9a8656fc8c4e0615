// Stand-in for Minecraft's net.minecraft.nbt.ListTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() {
        return TAG_LIST;
    }

    /** The id of the elements' type, 0 when empty. */
    public int getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }

    public Tag get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    /**
     * Takes a tag of any type. The game's list throws when the tag's type differs from its element
     * type.
     */
    public void add(int i, Tag tag) {
        list.add(i, tag);
    }

    public Tag remove(int i) {
        return list.remove(i);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String getString(int i) {
        return i >= 0 && i < size() ? get(i).getAsString() : "";
    }

    public String getAsString() {
        return list.toString();
    }
}
