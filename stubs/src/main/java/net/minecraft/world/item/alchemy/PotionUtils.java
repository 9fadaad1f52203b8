// Stand-in for Minecraft 1.20.1's PotionUtils: writes the potion id into the stack's tag.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {
    }

    /** setPotion */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.getOrCreateTag().m_128359_("Potion", potion.id().toString());
        return stack;
    }
}
