// Stand-in for Minecraft 1.20.1's DisplayInfo: what makes an advancement visible.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title) {
}
