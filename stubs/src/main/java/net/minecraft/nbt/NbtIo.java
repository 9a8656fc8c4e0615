// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: only what the stand-in's saved data calls, with plain behaviour. Not the real thing.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.jetbrains.annotations.Nullable;

/** A compound tag in a file as the game's binary NBT (uncompressed): type id, name, payload; only the stand-in's tag types. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    /** The file's tag, or null when there is no such file. */
    @Nullable
    public static CompoundTag read(Path path) throws IOException {
        if (!Files.exists(path)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound: " + path);
            in.readUTF();
            return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.data());
        else if (tag instanceof IntTag t) out.writeInt(t.data());
        else if (tag instanceof LongTag t) out.writeLong(t.data());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.data());
        else if (tag instanceof StringTag t) out.writeUTF(t.data());
        else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag element : list) writePayload(element, out);
        } else if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                out.writeByte(compound.getTagType(key));
                out.writeUTF(key);
                writePayload(compound.get(key), out);
            }
            out.writeByte(0);
        } else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.getAsIntArray().length);
            for (int i : t.getAsIntArray()) out.writeInt(i);
        } else throw new IOException("No binary form for " + tag.getClass().getName());
    }

    /**
     * Nesting depth has no limit here. The game's reader throws once a tag nests more than 512
     * levels deep.
     */
    private static Tag readPayload(int type, DataInput in) throws IOException {
        return switch (type) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST -> {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(readPayload(elementType, in));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (int t; (t = in.readByte()) != 0; ) compound.put(in.readUTF(), readPayload(t, in));
                yield compound;
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                yield new IntArrayTag(data);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
