// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

/** Payloads travel as objects in one process; a buffer is a queue of the values written, read back in order. */
public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBoolean(boolean value) {
        values.add(value);
        return this;
    }

    public boolean readBoolean() {
        return (Boolean) values.remove();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        values.add(value);
        return this;
    }

    public int readVarInt() {
        return (Integer) values.remove();
    }

    public FriendlyByteBuf writeVarLong(long value) {
        values.add(value);
        return this;
    }

    public long readVarLong() {
        return (Long) values.remove();
    }

    public FriendlyByteBuf writeUtf(String value) {
        return writeUtf(value, Short.MAX_VALUE);
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
        values.add(value);
        return this;
    }

    public String readUtf() {
        return readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        return (String) values.remove();
    }
}
