/*
 * Writes snapshot bytes by hand and runs them through PlayerDataPacket.decode to test its caps:
 * 512 entries for the weapon and melee lists, 16 for extraction tasks and 128 characters for a gun
 * id. Anything within the caps decodes, and one entry or character past a cap makes decode throw
 * IllegalArgumentException.
 */
package de.draleza.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.ScreenView;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerDataPacketTest {
    @Test
    void decodeTakesListsUpToTheirCapsAndRefusesLongerOnes() {
        FriendlyByteBuf full = snapshot(512, 512, 16, "tacz:ak47");
        PlayerDataPacket packet = PlayerDataPacket.decode(full);
        assertEquals(List.of(512, 512, 16), List.of(packet.weapons().size(), packet.meleeWeapons().size(), packet.extractionTasks().size()));
        // No bytes left unread shows that decode consumed every field the helper wrote, in the
        // same order.
        assertEquals(0, full.readableBytes());

        // Each list goes one past its own cap while the others stay empty, so the failure can only
        // come from that list.
        assertThrows(IllegalArgumentException.class, () -> PlayerDataPacket.decode(snapshot(513, 0, 0, "tacz:ak47")));
        assertThrows(IllegalArgumentException.class, () -> PlayerDataPacket.decode(snapshot(0, 513, 0, "lrtactical:knife")));
        assertThrows(IllegalArgumentException.class, () -> PlayerDataPacket.decode(snapshot(0, 0, 17, "satelliteescape:cable")));
    }

    @Test
    void decodeRefusesAGunIdOverItsCap() {
        // The writer allows up to 32767 characters, so only decode's own limit can refuse this
        // 129-character id.
        assertThrows(IllegalArgumentException.class, () -> PlayerDataPacket.decode(snapshot(1, 0, 0, "a".repeat(129))));
    }

    /** A snapshot's bytes, the three lists holding that many entries of the id, each with no icon. */
    private static FriendlyByteBuf snapshot(int weapons, int melee, int tasks, String id) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130068_(ScreenView.QUESTS);
        // The fields before the lists are zeros and false flags; their values don't matter here,
        // only that decode reads the same count and order.
        buffer.writeBoolean(false);
        varInts(buffer, 3);
        buffer.writeBoolean(false);
        varInts(buffer, 3);
        buffer.writeBoolean(false);
        varInts(buffer, 2);
        buffer.writeBoolean(false);
        varInts(buffer, 4);
        buffer.writeBoolean(true);
        // Weapons, melee and tasks in that order, each a count followed by that many entries of
        // id, empty stack and false flag.
        for (int count : new int[] {weapons, melee, tasks}) {
            buffer.m_130130_(count);
            for (int entry = 0; entry < count; entry++) {
                buffer.m_130072_(id, 32767);
                buffer.m_130055_(ItemStack.f_41583_);
                buffer.writeBoolean(false);
            }
        }
        // The snapshot ends with this component, so readableBytes reaches zero only if decode
        // reads it as well.
        buffer.m_130083_(Component.m_237119_());
        return buffer;
    }

    /**
     * Writes count zero-valued varints, padding out the fields the test doesn't check.
     */
    private static void varInts(FriendlyByteBuf buffer, int count) {
        for (int index = 0; index < count; index++) {
            buffer.m_130130_(0);
        }
    }
}
