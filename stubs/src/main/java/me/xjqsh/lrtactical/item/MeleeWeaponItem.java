// Stand-in for LrTactical's melee item (lrtactical:melee_weapon): one item for every melee weapon, named after its id.
package me.xjqsh.lrtactical.item;

import me.xjqsh.lrtactical.api.item.IMeleeWeapon;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class MeleeWeaponItem extends Item implements IMeleeWeapon {
    public static final MeleeWeaponItem INSTANCE = ForgeRegistries.ITEMS.register(
            new ResourceLocation("lrtactical", "melee_weapon"), new MeleeWeaponItem());

    private MeleeWeaponItem() {
        super(1);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.m_237113_(getId(stack).toString());
    }
}
