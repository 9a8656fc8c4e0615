// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsIntArray() {
        return data;
    }

    public byte getId() {
        return TAG_INT_ARRAY;
    }

    public IntArrayTag copy() {
        return new IntArrayTag(data.clone());
    }

    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(data, t.data);
    }

    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public String toString() {
        return Arrays.toString(data);
    }
}
