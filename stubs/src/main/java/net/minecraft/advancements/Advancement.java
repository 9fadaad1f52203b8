// Stand-in for Minecraft 1.20.1's Advancement: an id and, unless hidden, its display info.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;

    public Advancement(ResourceLocation id, DisplayInfo display) {
        this.id = id;
        this.display = display;
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    /** getDisplay: null for a hidden advancement */
    public DisplayInfo m_138320_() {
        return display;
    }
}
