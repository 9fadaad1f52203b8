// Stand-in for Minecraft 1.20.1's Potion: a potion type by its id.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;

public record Potion(ResourceLocation id) {
}
