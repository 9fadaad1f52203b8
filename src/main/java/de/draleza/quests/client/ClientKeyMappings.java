package de.draleza.quests.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(
    modid = "project_zombie_escape_quests",
    bus = Mod.EventBusSubscriber.Bus.MOD,
    value = Dist.CLIENT
)
public final class ClientKeyMappings {
    /**
     * The first and last strings are translation keys for the mapping's name and for its category.
     */
    public static final KeyMapping OPEN_QUESTS = new KeyMapping(
        "key.project_zombie_escape_quests.open_quests_i",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_I,
        "key.categories.project_zombie_escape_quests"
    );

    public static final KeyMapping OPEN_SHOP = new KeyMapping(
        "key.project_zombie_escape_quests.open_shop",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_O,
        "key.categories.project_zombie_escape_quests"
    );

    private ClientKeyMappings() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_QUESTS);
        event.register(OPEN_SHOP);
    }
}
