/*
 * Loads the mod into a fresh TestGame and joins one player. It then checks that the join attaches
 * quest data and sends a PlayerDataPacket for the quests view. That packet counts the single gun
 * registered beforehand, and the client's f_91080_ stays null.
 */
package de.draleza.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.ScreenView;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void joiningPlayerGetsQuestDataAndTheSnapshotReachesTheClient() {
        // Registered before the game is built, so the snapshot sent on joining counts exactly this
        // one gun in totalWeapons.
        TimelessAPI.registerGun(new ResourceLocation("tacz", "ak47"), 1);
        TestGame game = new TestGame();
        // The constructor has already loaded the mod; this checks that the first entry
        // ModLoader.load() returns is a DraleZaQuests.
        assertTrue(ModLoader.load().get(0) instanceof DraleZaQuests);

        game.server.join("Alex");

        assertTrue(PlayerQuestCapability.get(game.player()).isPresent());
        PlayerDataPacket snapshot = game.last(PlayerDataPacket.class);
        assertEquals(ScreenView.QUESTS, snapshot.view());
        // One registered gun gives a totalWeapons of 1.
        assertEquals(1, snapshot.totalWeapons());
        assertNull(game.client.f_91080_, "the login snapshot opens no screen");
    }
}
