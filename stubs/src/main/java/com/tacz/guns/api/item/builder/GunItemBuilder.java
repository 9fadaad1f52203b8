// Stand-in for the TaCZ gun API's GunItemBuilder: a gun stack for an indexed gun id, else empty.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class GunItemBuilder {
    private ResourceLocation id;

    private GunItemBuilder() {
    }

    public static GunItemBuilder create() {
        return new GunItemBuilder();
    }

    public GunItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public ItemStack build() {
        if (id == null || TimelessAPI.getCommonGunIndex(id).isEmpty()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(ModernKineticGunItem.INSTANCE);
        stack.getOrCreateTag().m_128359_("GunId", id.toString());
        return stack;
    }
}
