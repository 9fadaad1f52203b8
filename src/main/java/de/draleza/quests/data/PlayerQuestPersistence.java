/*
 * Mirrors each player's quest capability into a compound inside the player's persisted entity
 * data. Stored data is loaded when it is present, and otherwise storage is seeded from the live
 * capability.
 */
package de.draleza.quests.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class PlayerQuestPersistence {

    private static final String DATA_KEY = "project_zombie_escape_quests";

    private PlayerQuestPersistence() {
    }

    /**
     * Stored data replaces the capability's current state. When nothing is stored yet, the current
     * state is written instead, and a player without the capability is left untouched.
     */
    public static void synchronize(Player player) {
        PlayerQuestCapability.get(player).ifPresent(data -> {
            CompoundTag persisted = persistedData(player, false);
            // 10 = compound tag
            if (persisted != null && persisted.m_128425_(DATA_KEY, 10)) {
                data.deserializeNBT(persisted.m_128469_(DATA_KEY));
            } else {
                save(player, data);
            }
        });
    }

    public static void save(Player player, PlayerQuestData data) {
        persistedData(player, true).m_128365_(DATA_KEY, data.serializeNBT());
    }

    /**
     * With create false, this returns null when the persisted sub-tag is missing. With create
     * true, it first inserts an empty sub-tag, so save always has somewhere to write.
     */
    private static CompoundTag persistedData(Player player, boolean create) {
        CompoundTag entityData = player.getPersistentData();
        if (!entityData.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            if (!create) {
                return null;
            }
            entityData.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return entityData.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
