// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

public record DoubleTag(double data) implements NumericTag {
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    public byte getId() {
        return TAG_DOUBLE;
    }

    public DoubleTag copy() {
        return this;
    }

    public Number getAsNumber() {
        return data;
    }
}
