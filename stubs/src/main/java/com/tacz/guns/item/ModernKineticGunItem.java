// Stand-in for TaCZ's gun item (tacz:modern_kinetic_gun): one item for every gun, named after its gun id.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ModernKineticGunItem extends Item implements IGun {
    public static final ModernKineticGunItem INSTANCE = ForgeRegistries.ITEMS.register(
            new ResourceLocation("tacz", "modern_kinetic_gun"), new ModernKineticGunItem());

    private ModernKineticGunItem() {
        super(1);
    }

    @Override
    public Component getName(ItemStack stack) {
        // Gun id, not TaCZ's translated gun name.
        return Component.m_237113_(getGunId(stack).toString());
    }
}
