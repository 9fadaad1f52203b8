// Stand-in for the LrTactical API's MeleeWeaponIndex: an indexed melee weapon, which makes its stack.
package me.xjqsh.lrtactical.item.index;

import me.xjqsh.lrtactical.item.MeleeWeaponItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class MeleeWeaponIndex {
    private final ResourceLocation id;

    public MeleeWeaponIndex(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ItemStack createItemStack() {
        ItemStack stack = new ItemStack(MeleeWeaponItem.INSTANCE);
        stack.getOrCreateTag().m_128359_("MeleeWeaponId", id.toString());
        return stack;
    }
}
