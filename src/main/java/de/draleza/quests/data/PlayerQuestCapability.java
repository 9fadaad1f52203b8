/*
 * Registers PlayerQuestData as a Forge capability when the mod bus fires its registration event.
 * It also gives callers a static handle and a lookup helper for reading a player's quest data.
 */
package de.draleza.quests.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "project_zombie_escape_quests", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PlayerQuestCapability {

    /**
     * The handle is resolved from the type token, and it only works once registerCapabilities
     * below has registered the type.
     */
    public static final Capability<PlayerQuestData> PLAYER_QUESTS = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation ID = new ResourceLocation("project_zombie_escape_quests", "player_quests");

    private PlayerQuestCapability() {
    }

    /**
     * Returns an empty optional when the player has no attached instance, so callers have to
     * handle absence, for example with ifPresent.
     */
    public static LazyOptional<PlayerQuestData> get(Player player) {
        return player.getCapability(PLAYER_QUESTS);
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerQuestData.class);
    }
}
