/*
 * Describes one extraction task row for the quest screen: task id, icon stack and completed flag,
 * written and read in that fixed order.
 */
package de.draleza.quests.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record ExtractionQuestEntry(String taskId, ItemStack icon, boolean completed) {
    public ExtractionQuestEntry {
        icon = icon.m_41777_();
    }

    public static void encode(ExtractionQuestEntry entry, FriendlyByteBuf buffer) {
        // The same limit of 128 is passed here and in decode, so the two must be changed together.
        buffer.m_130072_(entry.taskId, 128);
        buffer.m_130055_(entry.icon);
        buffer.writeBoolean(entry.completed);
    }

    public static ExtractionQuestEntry decode(FriendlyByteBuf buffer) {
        return new ExtractionQuestEntry(
                buffer.m_130136_(128),
                buffer.m_130267_(),
                buffer.readBoolean()
        );
    }
}
