// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

/** The number tags: ByteTag, IntTag, LongTag, DoubleTag. */
public interface NumericTag extends Tag {
    Number getAsNumber();

    default String getAsString() {
        return getAsNumber().toString();
    }
}
