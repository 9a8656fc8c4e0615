// Stand-in for Minecraft's net.minecraft.nbt.LongTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

public record LongTag(long data) implements NumericTag {
    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    public byte getId() {
        return TAG_LONG;
    }

    public LongTag copy() {
        return this;
    }

    public Number getAsNumber() {
        return data;
    }
}
