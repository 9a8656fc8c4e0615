// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

public record ByteTag(byte data) implements NumericTag {
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    public byte getId() {
        return TAG_BYTE;
    }

    public ByteTag copy() {
        return this;
    }

    public Number getAsNumber() {
        return data;
    }
}
