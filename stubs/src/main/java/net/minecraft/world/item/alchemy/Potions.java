// Stand-in for Minecraft 1.20.1's Potions: the water potion the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;

public final class Potions {
    /** WATER */
    public static final Potion f_43599_ = new Potion(new ResourceLocation("minecraft", "water"));

    private Potions() {
    }
}
