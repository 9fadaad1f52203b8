// Stand-in for Minecraft 1.20.1's NBT tag: type ids 1 (byte), 3 (int), 8 (string), 9 (list), 10 (compound).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    Tag copy();

    void write(DataOutput output) throws IOException;

    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case 1 -> new ByteTag(input.readByte());
            case 3 -> new IntTag(input.readInt());
            case 8 -> StringTag.m_129297_(input.readUTF());
            case 9 -> ListTag.read(input);
            case 10 -> CompoundTag.read(input);
            // Only these five ids are read; Minecraft's NBT also has long, short, float, double
            // and array types.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
