/*
 * Client-side handlers for two server packets. Player data becomes a ClientQuestState. That state
 * either opens a fresh quest or shop screen, or is passed with the packet's message to whichever
 * of those screens is already showing, and is dropped when neither is. A loot spin only reaches an
 * open shop screen.
 */
package de.draleza.quests.client;

import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.ScreenView;
import de.draleza.quests.shop.LootSpinResult;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void handlePlayerData(PlayerDataPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientQuestState state = ClientQuestState.from(packet);
        // Keep the catalogs of the open quest screen when the packet carries none
        if (!packet.catalogsIncluded() && minecraft.f_91080_ instanceof QuestScreen questScreen) {
            state = state.withCatalogsFrom(questScreen.currentState());
        }

        if (packet.openScreen()) {
            // Any view other than QUESTS opens the shop screen.
            if (packet.view() == ScreenView.QUESTS) {
                minecraft.m_91152_(new QuestScreen(state));
            } else {
                minecraft.m_91152_(new ShopScreen(state));
            }
            return;
        }

        if (minecraft.f_91080_ instanceof QuestScreen questScreen) {
            questScreen.updateState(state, packet.message());
        } else if (minecraft.f_91080_ instanceof ShopScreen shopScreen) {
            shopScreen.updateState(state, packet.message());
        }
    }

    public static void handleLootSpin(LootSpinResult spin) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A spin that arrives while no shop screen is showing is discarded.
        if (minecraft.f_91080_ instanceof ShopScreen shopScreen) {
            shopScreen.startLootSpin(spin);
        }
    }
}
