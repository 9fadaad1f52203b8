// Stand-in for Minecraft 1.20.1's Player: a 36-slot inventory (slot 0 is the main hand), dropped
// items, experience levels and the chat lines shown to the player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A bare 36-slot array with no armor or offhand, where the main hand is always slot 0 rather than
 * the selected hotbar slot; drops and chat messages are only recorded in lists, not spawned or
 * sent.
 */
public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private final ItemStack[] inventory = new ItemStack[36];
    private final List<ItemStack> drops = new ArrayList<>();
    private final List<Component> chat = new ArrayList<>();
    private int experienceLevel;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Arrays.fill(inventory, ItemStack.f_41583_);
    }

    public String name() {
        return name;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory[0];
    }

    public void setMainHandItem(ItemStack stack) {
        inventory[0] = stack;
    }

    /** addItem: fills matching stacks, then empty slots; what does not fit stays in the stack. */
    public boolean m_36356_(ItemStack stack) {
        for (int slot = 0; slot < inventory.length && !stack.m_41619_(); slot++) {
            ItemStack held = inventory[slot];
            if (!held.m_41619_() && held.isSameItemSameTags(stack)) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                if (moved > 0) {
                    held.m_41764_(held.m_41613_() + moved);
                    stack.m_41764_(stack.m_41613_() - moved);
                }
            }
        }
        for (int slot = 0; slot < inventory.length && !stack.m_41619_(); slot++) {
            if (inventory[slot].m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                inventory[slot] = stack.m_41777_();
                inventory[slot].m_41764_(moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }

    /** drop */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        drops.add(stack.m_41777_());
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        experienceLevel += levels;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        chat.add(message);
    }

    public List<ItemStack> inventory() {
        return Arrays.asList(inventory);
    }

    public List<ItemStack> drops() {
        return drops;
    }

    public List<Component> chat() {
        return chat;
    }

    public int experienceLevel() {
        return experienceLevel;
    }
}
