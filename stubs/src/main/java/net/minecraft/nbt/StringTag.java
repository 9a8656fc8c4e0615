// Stand-in for Minecraft's net.minecraft.nbt.StringTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

public record StringTag(String data) implements Tag {
    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    public byte getId() {
        return TAG_STRING;
    }

    public StringTag copy() {
        return this;
    }

    public String getAsString() {
        return data;
    }
}
