/*
 * Tests PlayerQuestData on its own, without a game. It covers kill milestones and claims, caps at
 * Integer.MAX_VALUE, and weapon, melee, extraction and advancement recording against an eligible
 * set. It also covers coin spending and reading old or partial saves. Saves are built by the load
 * helper from key and value pairs and read through deserializeNBT, so each test starts from only
 * the keys it names.
 */
package de.draleza.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.quests.data.PlayerQuestData;
import de.draleza.quests.data.PlayerQuestData.WeaponCollectionResult;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;

class PlayerQuestDataTest {
    /**
     * A gun collected now without the all-weapons bonus; the second flag is true only on the call
     * that pays the bonus.
     */
    private static final WeaponCollectionResult COLLECTED = new WeaponCollectionResult(true, false);

    @Test
    void killsAddAPendingCoinEveryFiveUntilTheLineCompletesAtAThousand() {
        PlayerQuestData data = new PlayerQuestData();
        kill(data, 4);
        assertEquals(0, data.pendingZombieRewardCoins());
        kill(data, 1);
        assertEquals(1, data.claimReward());
        assertEquals(0, data.pendingZombieCompletions());

        kill(data, 995);
        assertTrue(data.questlineComplete());
        assertFalse(data.recordZombieKill());
        assertEquals(1000, data.currentKills());
        assertEquals(199, data.claimReward());
        assertEquals(200, data.zombieCoins());
        assertEquals(0, data.claimReward());
    }

    @Test
    void pendingAndCoinsStopAtTheLargestIntInsteadOfOverflowing() {
        PlayerQuestData data = load("ZombieKills", 4, "RewardedZombieMilestones", 0, "ZombieCoins", 10,
                "PendingZombieRewardCoins", Integer.MAX_VALUE, "PendingZombieCompletions", Integer.MAX_VALUE);
        kill(data, 1);
        assertEquals(Integer.MAX_VALUE, data.pendingZombieCompletions());
        assertEquals(Integer.MAX_VALUE, data.claimReward());
        assertEquals(Integer.MAX_VALUE, data.zombieCoins());
    }

    @Test
    void theAllWeaponsBonusIsPaidOnceWhenEveryEligibleGunIsCollected() {
        PlayerQuestData data = new PlayerQuestData();
        Set<String> now = Set.of("tacz:ak47", "custombat:m4");
        assertEquals(COLLECTED, data.recordWeapon("tacz:old", Set.of("tacz:old", "tacz:ak47")));
        assertEquals(COLLECTED, data.recordWeapon("tacz:ak47", now), "a gun no longer listed does not count");
        assertEquals(new WeaponCollectionResult(true, true), data.recordWeapon("custombat:m4", now));
        assertEquals(COLLECTED, data.recordWeapon("tacz:m16", Set.of("tacz:ak47", "custombat:m4", "tacz:m16")));
        assertEquals(104, data.zombieCoins());
    }

    @Test
    void idsOutsideTheEligibleSetAreRefused() {
        PlayerQuestData data = new PlayerQuestData();
        Set<String> eligible = Set.of("tacz:ak47");
        assertFalse(data.recordWeapon("other:laser", eligible).collectedNow());
        assertFalse(data.recordMeleeWeapon("other:stick", eligible));
        assertFalse(data.recordExtractionCraft("minecraft:oak_log", eligible));
        assertEquals(0, data.zombieCoins());
    }

    @Test
    void onlyValidMinecraftAdvancementIdsPayAndEachOnce() {
        PlayerQuestData data = new PlayerQuestData();
        assertTrue(data.recordVanillaAdvancement("minecraft:story/mine_stone"));
        assertFalse(data.recordVanillaAdvancement("story/mine_stone"), "the same id without its namespace");
        assertFalse(data.recordVanillaAdvancement("othermod:story/mine_stone"));
        assertFalse(data.recordVanillaAdvancement("Not An Id"));
        assertEquals(1, data.zombieCoins());
    }

    @Test
    void spendingNeedsAPositiveAmountWithinTheBalance() {
        PlayerQuestData data = new PlayerQuestData();
        assertFalse(data.trySpendCoins(50));
        data.addCoins(50);
        assertFalse(data.trySpendCoins(0));
        assertFalse(data.trySpendCoins(51));
        assertTrue(data.trySpendCoins(50));
        assertEquals(0, data.zombieCoins());
    }

    @Test
    void aLegacyReadyRewardBecomesOnePendingClaim() {
        PlayerQuestData finalTarget = load("ZombieKills", 100, "ZombieKillTarget", 100, "ZombieQuestReady", true);
        assertEquals(20, finalTarget.pendingZombieRewardCoins());
        assertEquals(1, finalTarget.pendingZombieCompletions());
        assertEquals(1, load("ZombieKills", 5, "ZombieKillTarget", 5, "ZombieQuestReady", true).pendingZombieRewardCoins());
        assertEquals(1, load("ZombieKills", 99, "ZombieKillTarget", 99, "ZombieQuestReady", true).pendingZombieRewardCoins());
    }

    @Test
    void aSaveWithoutMilestonesTakesThemFromTheKillsAndIsNotComplete() {
        PlayerQuestData data = load("ZombieKills", 12);
        kill(data, 3);
        assertEquals(1, data.pendingZombieRewardCoins(), "5 and 10 kills count as paid");
        assertFalse(load("ZombieKills", 1000).questlineComplete());
    }

    @Test
    void invalidSavedIdsAreDropped() {
        PlayerQuestData data = load(
                "CollectedWeaponIds", new String[] {"tacz:ak47", "Bad Id"},
                "CollectedMeleeWeaponIds", new String[] {"lrtactical:knife", "a:b:c"},
                "CompletedExtractionTaskIds", new String[] {"satelliteescape:cable", ""},
                "RewardedVanillaAdvancementIds", new String[] {"minecraft:story/root", "othermod:first_steps"});
        assertEquals(Set.of("tacz:ak47"), data.collectedWeaponIds());
        assertEquals(Set.of("lrtactical:knife"), data.collectedMeleeWeaponIds());
        assertEquals(Set.of("satelliteescape:cable"), data.completedExtractionTaskIds());
        assertEquals(Set.of("minecraft:story/root"), data.rewardedVanillaAdvancementIds());
    }

    private static void kill(PlayerQuestData data, int count) {
        for (int kill = 0; kill < count; kill++) {
            data.recordZombieKill();
        }
    }

    /** A save of key, value pairs: Integer, Boolean or String[] (a list of ids). */
    private static PlayerQuestData load(Object... entries) {
        CompoundTag tag = new CompoundTag();
        for (int index = 0; index < entries.length; index += 2) {
            String key = (String) entries[index];
            // Integers and booleans become their own tags; any other value is cast to String[], so
            // passing another type throws ClassCastException.
            if (entries[index + 1] instanceof Integer value) {
                tag.m_128405_(key, value);
            } else if (entries[index + 1] instanceof Boolean value) {
                tag.m_128379_(key, value);
            } else {
                ListTag list = new ListTag();
                for (String id : (String[]) entries[index + 1]) {
                    list.add(StringTag.m_129297_(id));
                }
                tag.m_128365_(key, list);
            }
        }
        // A fresh data object reads the tag, so anything absent from the pairs falls back to
        // whatever deserializeNBT does on a missing key.
        PlayerQuestData data = new PlayerQuestData();
        data.deserializeNBT(tag);
        return data;
    }
}
