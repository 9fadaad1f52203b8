/*
 * Fixes the set of quest categories, each pairing a short id, a translation key for its display
 * name, and an icon item. displayName builds a new translatable component from the key on every
 * call, so the visible text comes from the language files, not from this enum.
 */
package de.draleza.quests.quest;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum QuestCategory {
    ZOMBIES("zombies", "category.project_zombie_escape_quests.zombies", Items.f_42583_),
    WEAPONS("weapons", "category.project_zombie_escape_quests.weapons", Items.f_42717_),
    MELEE("melee", "category.project_zombie_escape_quests.melee", Items.f_42383_),
    EXTRACTION("extraction", "category.project_zombie_escape_quests.extraction", Items.f_42522_),
    MORE_COINS("more_coins", "category.project_zombie_escape_quests.more_coins", Items.f_42616_);

    /**
     * Lowercase short id such as more_coins, kept apart from name(), which would give MORE_COINS.
     */
    private final String id;
    private final String translationKey;
    private final Item icon;

    QuestCategory(String id, String translationKey, Item icon) {
        this.id = id;
        this.translationKey = translationKey;
        this.icon = icon;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        return Component.m_237115_(translationKey);
    }

    public Item icon() {
        return icon;
    }
}
