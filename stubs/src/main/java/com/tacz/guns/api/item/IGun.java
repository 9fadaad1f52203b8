// Stand-in for the TaCZ gun API's IGun: the gun item, which keeps its gun id in the stack's tag.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation EMPTY_GUN_ID = new ResourceLocation("tacz", "empty");

    static IGun getIGunOrNull(ItemStack stack) {
        return stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    default ResourceLocation getGunId(ItemStack stack) {
        ResourceLocation id = stack.getTag() == null ? null : ResourceLocation.m_135820_(stack.getTag().m_128461_("GunId"));
        return id == null ? EMPTY_GUN_ID : id;
    }
}
