/*
 * Polls the two key mappings at the end of each client tick and sends the server one screen
 * request per true result of m_90859_, handling quests before shop.
 */
package de.draleza.quests.client;

import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.ScreenView;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reads the key mappings once per client tick and asks the server for the matching screen.
 */
@Mod.EventBusSubscriber(modid = "project_zombie_escape_quests", value = Dist.CLIENT)
public final class ClientKeyEvents {
    private ClientKeyEvents() {
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases, so acting only in END keeps this to one poll per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The loop repeats until m_90859_ returns false, so one tick can send several requests.
        while (ClientKeyMappings.OPEN_QUESTS.m_90859_()) {
            ModNetwork.requestScreen(ScreenView.QUESTS);
        }
        while (ClientKeyMappings.OPEN_SHOP.m_90859_()) {
            ModNetwork.requestScreen(ScreenView.SHOP);
        }
    }
}
