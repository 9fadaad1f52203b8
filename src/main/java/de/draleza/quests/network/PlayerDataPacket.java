/*
 * Carries a snapshot of one player's quest and shop state from server to client. It holds the view
 * and whether to open it, quest progress and coin values, collection counts with their totals, the
 * optional catalog lists and a message. encode writes the fields in component order, with each
 * list preceded by its size. decode reads them in the same order and checks each list size before
 * reading entries. handle passes the result to the client handler only on the client distribution.
 */
package de.draleza.quests.network;

import de.draleza.quests.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PlayerDataPacket(
        ScreenView view,
        boolean openScreen,
        int questStage,
        int killTarget,
        int currentKills,
        boolean rewardReady,
        int pendingZombieCompletions,
        int pendingZombieRewardCoins,
        int zombieCoins,
        boolean questlineComplete,
        int collectedWeapons,
        int totalWeapons,
        boolean allWeaponsBonusAwarded,
        int collectedMeleeWeapons,
        int totalMeleeWeapons,
        int completedExtractionTasks,
        int totalExtractionTasks,
        boolean catalogsIncluded,
        List<WeaponQuestEntry> weapons,
        List<MeleeQuestEntry> meleeWeapons,
        List<ExtractionQuestEntry> extractionTasks,
        Component message
) {
    /**
     * This cap applies to both the firearm and melee list sizes in decode; the extraction list has
     * its own cap of 16.
     */
    private static final int MAX_WEAPON_QUESTS = 512;

    /**
     * List.copyOf throws on a null list or a null entry, so senders pass List.of() instead of
     * null, as sendSnapshot does.
     */
    public PlayerDataPacket {
        // Keep immutable copies of the entry lists.
        weapons = List.copyOf(weapons);
        meleeWeapons = List.copyOf(meleeWeapons);
        extractionTasks = List.copyOf(extractionTasks);
    }

    /**
     * Each write has a matching read at the same position in decode. Adding, removing or
     * reordering a field means changing both methods and raising the protocol version.
     */
    public static void encode(PlayerDataPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.view);
        buffer.writeBoolean(packet.openScreen);
        buffer.m_130130_(packet.questStage);
        buffer.m_130130_(packet.killTarget);
        buffer.m_130130_(packet.currentKills);
        buffer.writeBoolean(packet.rewardReady);
        buffer.m_130130_(packet.pendingZombieCompletions);
        buffer.m_130130_(packet.pendingZombieRewardCoins);
        buffer.m_130130_(packet.zombieCoins);
        buffer.writeBoolean(packet.questlineComplete);
        buffer.m_130130_(packet.collectedWeapons);
        buffer.m_130130_(packet.totalWeapons);
        buffer.writeBoolean(packet.allWeaponsBonusAwarded);
        buffer.m_130130_(packet.collectedMeleeWeapons);
        buffer.m_130130_(packet.totalMeleeWeapons);
        buffer.m_130130_(packet.completedExtractionTasks);
        buffer.m_130130_(packet.totalExtractionTasks);
        buffer.writeBoolean(packet.catalogsIncluded);
        // Each list's size is written before its entries so that decode knows how many entries to
        // read.
        buffer.m_130130_(packet.weapons.size());
        packet.weapons.forEach(entry -> WeaponQuestEntry.encode(entry, buffer));
        buffer.m_130130_(packet.meleeWeapons.size());
        packet.meleeWeapons.forEach(entry -> MeleeQuestEntry.encode(entry, buffer));
        buffer.m_130130_(packet.extractionTasks.size());
        packet.extractionTasks.forEach(entry -> ExtractionQuestEntry.encode(entry, buffer));
        // The message is written last, after all three lists.
        buffer.m_130083_(packet.message);
    }

    public static PlayerDataPacket decode(FriendlyByteBuf buffer) {
        ScreenView view = buffer.m_130066_(ScreenView.class);
        boolean openScreen = buffer.readBoolean();
        int questStage = buffer.m_130242_();
        int killTarget = buffer.m_130242_();
        int currentKills = buffer.m_130242_();
        boolean rewardReady = buffer.readBoolean();
        int pendingZombieCompletions = buffer.m_130242_();
        int pendingZombieRewardCoins = buffer.m_130242_();
        int zombieCoins = buffer.m_130242_();
        boolean questlineComplete = buffer.readBoolean();
        int collectedWeapons = buffer.m_130242_();
        int totalWeapons = buffer.m_130242_();
        boolean allWeaponsBonusAwarded = buffer.readBoolean();
        int collectedMeleeWeapons = buffer.m_130242_();
        int totalMeleeWeapons = buffer.m_130242_();
        int completedExtractionTasks = buffer.m_130242_();
        int totalExtractionTasks = buffer.m_130242_();
        boolean catalogsIncluded = buffer.readBoolean();
        int weaponCount = buffer.m_130242_();
        // A count outside 0 to 512 stops decoding before anything is allocated or read, so a bad
        // size cannot create a huge list.
        if (weaponCount < 0 || weaponCount > MAX_WEAPON_QUESTS) {
            throw new IllegalArgumentException("Invalid weapon quest count: " + weaponCount);
        }
        List<WeaponQuestEntry> weapons = new ArrayList<>(weaponCount);
        for (int index = 0; index < weaponCount; index++) {
            weapons.add(WeaponQuestEntry.decode(buffer));
        }
        int meleeWeaponCount = buffer.m_130242_();
        if (meleeWeaponCount < 0 || meleeWeaponCount > MAX_WEAPON_QUESTS) {
            throw new IllegalArgumentException("Invalid melee quest count: " + meleeWeaponCount);
        }
        List<MeleeQuestEntry> meleeWeapons = new ArrayList<>(meleeWeaponCount);
        for (int index = 0; index < meleeWeaponCount; index++) {
            meleeWeapons.add(MeleeQuestEntry.decode(buffer));
        }
        int extractionTaskCount = buffer.m_130242_();
        // Extraction tasks are limited to 16 entries, a tighter cap than the two weapon lists.
        if (extractionTaskCount < 0 || extractionTaskCount > 16) {
            throw new IllegalArgumentException("Invalid Extraction quest count: " + extractionTaskCount);
        }
        List<ExtractionQuestEntry> extractionTasks = new ArrayList<>(extractionTaskCount);
        for (int index = 0; index < extractionTaskCount; index++) {
            extractionTasks.add(ExtractionQuestEntry.decode(buffer));
        }
        // The message is read inline as the last argument. This still matches encode, because
        // every earlier field has already been read and Java evaluates arguments left to right.
        return new PlayerDataPacket(view, openScreen, questStage,
                killTarget, currentKills, rewardReady,
                pendingZombieCompletions, pendingZombieRewardCoins,
                zombieCoins, questlineComplete,
                collectedWeapons, totalWeapons, allWeaponsBonusAwarded,
                collectedMeleeWeapons, totalMeleeWeapons,
                completedExtractionTasks, totalExtractionTasks,
                catalogsIncluded, weapons, meleeWeapons, extractionTasks,
                buffer.m_130238_());
    }

    public static void handle(PlayerDataPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandlers.handlePlayerData(packet)
        );
        context.setPacketHandled(true);
    }
}
