// Stand-in for Minecraft's net.minecraft.nbt.IntTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

public record IntTag(int data) implements NumericTag {
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    public byte getId() {
        return TAG_INT;
    }

    public IntTag copy() {
        return this;
    }

    public Number getAsNumber() {
        return data;
    }
}
