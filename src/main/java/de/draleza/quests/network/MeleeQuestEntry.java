/*
 * Describes one melee weapon row for the quest screen: weapon id, icon stack and completed flag,
 * written and read in that fixed order.
 */
package de.draleza.quests.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record MeleeQuestEntry(String weaponId, ItemStack icon, boolean completed) {
    public MeleeQuestEntry {
        icon = icon.m_41777_();
    }

    public static void encode(MeleeQuestEntry entry, FriendlyByteBuf buffer) {
        // The same limit of 256 is used here and in decode, so the two must be changed together.
        buffer.m_130072_(entry.weaponId, 256);
        buffer.m_130055_(entry.icon);
        buffer.writeBoolean(entry.completed);
    }

    public static MeleeQuestEntry decode(FriendlyByteBuf buffer) {
        return new MeleeQuestEntry(
                buffer.m_130136_(256),
                buffer.m_130267_(),
                buffer.readBoolean()
        );
    }
}
