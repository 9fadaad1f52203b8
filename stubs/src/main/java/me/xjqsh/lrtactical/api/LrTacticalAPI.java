// Stand-in for the LrTactical API: the melee weapon index, which the host fills as the mod's data would.
package me.xjqsh.lrtactical.api;

import me.xjqsh.lrtactical.api.item.IMeleeWeapon;
import me.xjqsh.lrtactical.item.index.MeleeWeaponIndex;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class LrTacticalAPI {
    private static final Map<ResourceLocation, MeleeWeaponIndex> MELEE = new LinkedHashMap<>();

    private LrTacticalAPI() {
    }

    public static void registerMelee(ResourceLocation id) {
        MELEE.put(id, new MeleeWeaponIndex(id));
    }

    public static Collection<MeleeWeaponIndex> getMeleeIndexes() {
        return List.copyOf(MELEE.values());
    }

    public static Optional<MeleeWeaponIndex> getMeleeIndex(ItemStack stack) {
        IMeleeWeapon weapon = IMeleeWeapon.of(stack);
        return weapon == null ? Optional.empty() : Optional.ofNullable(MELEE.get(weapon.getId(stack)));
    }
}
