/*
 * Describes one firearm row for the quest screen: gun id, icon stack and completed flag, written
 * and read in that fixed order.
 */
package de.draleza.quests.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record WeaponQuestEntry(String gunId, ItemStack icon, boolean completed) {
    public WeaponQuestEntry {
        icon = icon.m_41777_();
    }

    public static void encode(WeaponQuestEntry entry, FriendlyByteBuf buffer) {
        // The same limit of 128 is used here and in decode, so the two must be changed together.
        buffer.m_130072_(entry.gunId, 128);
        buffer.m_130055_(entry.icon);
        buffer.writeBoolean(entry.completed);
    }

    public static WeaponQuestEntry decode(FriendlyByteBuf buffer) {
        return new WeaponQuestEntry(
                buffer.m_130136_(128),
                buffer.m_130267_(),
                buffer.readBoolean()
        );
    }
}
