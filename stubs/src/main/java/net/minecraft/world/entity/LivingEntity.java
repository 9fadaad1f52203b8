// Stand-in for Minecraft 1.20.1's LivingEntity: mobs such as zombies, and the base of players.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        // Always empty here; Minecraft returns the held item.
        return ItemStack.f_41583_;
    }
}
