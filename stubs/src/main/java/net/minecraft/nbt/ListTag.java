// Stand-in for Minecraft 1.20.1's ListTag (type 9): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove are not overridden, so AbstractList makes them throw
 * UnsupportedOperationException, and toString adds spaces; Minecraft's ListTag supports both and
 * prints SNBT.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    static ListTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        ListTag list = new ListTag();
        for (int count = input.readInt(); count > 0; count--) {
            list.add(Tag.read(type, input));
        }
        return list;
    }

    /** The element type, or 0 while empty. */
    public byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    /** getString: the string at the index, or "" when there is none. */
    public String m_128778_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag string ? string.value() : "";
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (!tags.isEmpty() && tag.getId() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType());
        }
        tags.add(index, tag);
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(elementType());
        output.writeInt(tags.size());
        for (Tag tag : tags) {
            tag.write(output);
        }
    }
}
