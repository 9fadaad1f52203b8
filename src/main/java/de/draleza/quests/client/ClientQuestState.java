/*
 * Immutable client copy of one player's quest progress, taken from a PlayerDataPacket. It holds
 * the kill-quest counters, the coin values, the weapon, melee and extraction progress counts, and
 * the three catalog lists behind those counts. The from method copies the packet field by field.
 * The withCatalogsFrom method keeps every counter from the newer state but takes the lists from an
 * older state.
 */
package de.draleza.quests.client;

import de.draleza.quests.network.ExtractionQuestEntry;
import de.draleza.quests.network.MeleeQuestEntry;
import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.WeaponQuestEntry;

import java.util.List;

public record ClientQuestState(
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
    List<WeaponQuestEntry> weapons,
    List<MeleeQuestEntry> meleeWeapons,
    List<ExtractionQuestEntry> extractionTasks
) {
    /**
     * List.copyOf yields unmodifiable copies, so later changes to the source lists do not reach
     * this state. It throws NullPointerException for a null list or a null element, so even an
     * empty catalog must arrive as a list.
     */
    public ClientQuestState {
        weapons = List.copyOf(weapons);
        meleeWeapons = List.copyOf(meleeWeapons);
        extractionTasks = List.copyOf(extractionTasks);
    }

    /**
     * Arguments follow the record's component order one to one; many neighbours share the type int
     * or boolean, so swapping two would still compile and silently mix values.
     */
    public static ClientQuestState from(PlayerDataPacket packet) {
        return new ClientQuestState(
            packet.questStage(),
            packet.killTarget(),
            packet.currentKills(),
            packet.rewardReady(),
            packet.pendingZombieCompletions(),
            packet.pendingZombieRewardCoins(),
            packet.zombieCoins(),
            packet.questlineComplete(),
            packet.collectedWeapons(),
            packet.totalWeapons(),
            packet.allWeaponsBonusAwarded(),
            packet.collectedMeleeWeapons(),
            packet.totalMeleeWeapons(),
            packet.completedExtractionTasks(),
            packet.totalExtractionTasks(),
            packet.weapons(),
            packet.meleeWeapons(),
            packet.extractionTasks()
        );
    }

    /** Returns a copy of this state that uses the weapon, melee and extraction lists of the given state. */
    public ClientQuestState withCatalogsFrom(ClientQuestState previous) {
        // Only the last three arguments come from previous, so counts such as totalWeapons stay
        // those of this state and need not match the sizes of the reused lists.
        return new ClientQuestState(
            this.questStage,
            this.killTarget,
            this.currentKills,
            this.rewardReady,
            this.pendingZombieCompletions,
            this.pendingZombieRewardCoins,
            this.zombieCoins,
            this.questlineComplete,
            this.collectedWeapons,
            this.totalWeapons,
            this.allWeaponsBonusAwarded,
            this.collectedMeleeWeapons,
            this.totalMeleeWeapons,
            this.completedExtractionTasks,
            this.totalExtractionTasks,
            previous.weapons,
            previous.meleeWeapons,
            previous.extractionTasks
        );
    }
}
