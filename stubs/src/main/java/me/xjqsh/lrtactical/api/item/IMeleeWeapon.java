// Stand-in for the LrTactical API's IMeleeWeapon: the melee item, which keeps its weapon id in the stack's tag.
package me.xjqsh.lrtactical.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IMeleeWeapon {
    ResourceLocation EMPTY = new ResourceLocation("lrtactical", "empty");

    static IMeleeWeapon of(ItemStack stack) {
        return stack.m_41720_() instanceof IMeleeWeapon weapon ? weapon : null;
    }

    default ResourceLocation getId(ItemStack stack) {
        ResourceLocation id = stack.getTag() == null ? null : ResourceLocation.m_135820_(stack.getTag().m_128461_("MeleeWeaponId"));
        return id == null ? EMPTY : id;
    }
}
