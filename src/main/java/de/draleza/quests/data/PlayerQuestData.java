/*
 * Keeps one player's quest progress and spendable coin balance. Zombie kills earn one coin per
 * five kills, up to a thousand kills. Weapons, melee weapons, extraction crafts and vanilla
 * advancements each pay once per id. Kill rewards build up as pending coins until claimReward
 * moves them into the balance, while the other record methods pay at once through addCoins. Each
 * record method checks the id against the caller's eligible set and stores it at most once, so a
 * repeated call never pays twice. Counters are saturated or clamped, and the NBT pair round-trips
 * the state while migrating older save layouts.
 */
package de.draleza.quests.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public final class PlayerQuestData implements INBTSerializable<CompoundTag> {

    /**
     * This is the kill cap. Reaching it ends the questline, and later kills are not counted.
     */
    public static final int ZOMBIE_TARGET = 1000;
    /**
     * One pending coin is paid per this many kills, so the cap yields at most 1000 / 5 = 200 kill
     * coins.
     */
    public static final int ZOMBIES_PER_COIN = 5;
    public static final int ALL_WEAPONS_BONUS = 100;
    public static final int EXTRACTION_TASK_REWARD = 3;
    private static final String STAGE_KEY = "ZombieQuestStage";
    private static final String TARGET_KEY = "ZombieKillTarget";
    private static final String KILLS_KEY = "ZombieKills";
    private static final String READY_KEY = "ZombieQuestReady";
    private static final String PENDING_REWARDS_KEY = "PendingZombieRewardCoins";
    private static final String PENDING_COMPLETIONS_KEY = "PendingZombieCompletions";
    private static final String COINS_KEY = "ZombieCoins";
    private static final String COMPLETE_KEY = "ZombieQuestlineComplete";
    private static final String WEAPONS_KEY = "CollectedWeaponIds";
    private static final String ALL_WEAPONS_BONUS_KEY = "AllWeaponsBonusAwarded";
    private static final String MELEE_WEAPONS_KEY = "CollectedMeleeWeaponIds";
    private static final String EXTRACTION_TASKS_KEY = "CompletedExtractionTaskIds";
    private static final String ZOMBIE_MILESTONES_KEY = "RewardedZombieMilestones";
    private static final String VANILLA_ADVANCEMENTS_KEY = "RewardedVanillaAdvancementIds";
    /**
     * This is the highest kill target in the older layout, and it is used only to migrate an
     * unpaid reward in deserializeNBT.
     */
    private static final int LEGACY_FINAL_TARGET = 100;

    private int questStage = 1;
    private int killTarget = ZOMBIE_TARGET;
    private int currentKills;
    /**
     * Counts the five-kill milestones already turned into pending coins, so working them out again
     * from currentKills never pays the same milestone twice.
     */
    private int rewardedZombieMilestones;
    private int pendingZombieRewardCoins;
    private int pendingZombieCompletions;
    private int zombieCoins;
    private boolean questlineComplete;
    private final Set<String> collectedWeaponIds = new HashSet<>();
    private boolean allWeaponsBonusAwarded;
    private final Set<String> collectedMeleeWeaponIds = new HashSet<>();
    private final Set<String> completedExtractionTaskIds = new HashSet<>();
    private final Set<String> rewardedVanillaAdvancementIds = new HashSet<>();

    public int questStage() {
        return this.questStage;
    }

    public int killTarget() {
        return this.killTarget;
    }

    public int currentKills() {
        return this.currentKills;
    }

    public boolean rewardReady() {
        return this.pendingZombieRewardCoins > 0;
    }

    public int pendingZombieRewardCoins() {
        return this.pendingZombieRewardCoins;
    }

    public int pendingZombieCompletions() {
        return this.pendingZombieCompletions;
    }

    public int zombieCoins() {
        return this.zombieCoins;
    }

    public boolean questlineComplete() {
        return this.questlineComplete;
    }

    /**
     * Returns an immutable snapshot, so later changes to this object do not show in it.
     */
    public Set<String> collectedWeaponIds() {
        return Set.copyOf(this.collectedWeaponIds);
    }

    public boolean hasCollectedWeapon(String weaponId) {
        return this.collectedWeaponIds.contains(weaponId);
    }

    public boolean allWeaponsBonusAwarded() {
        return this.allWeaponsBonusAwarded;
    }

    public Set<String> collectedMeleeWeaponIds() {
        return Set.copyOf(this.collectedMeleeWeaponIds);
    }

    public boolean hasCollectedMeleeWeapon(String weaponId) {
        return this.collectedMeleeWeaponIds.contains(weaponId);
    }

    public Set<String> completedExtractionTaskIds() {
        return Set.copyOf(this.completedExtractionTaskIds);
    }

    public boolean hasCompletedExtractionTask(String taskId) {
        return this.completedExtractionTaskIds.contains(taskId);
    }

    public Set<String> rewardedVanillaAdvancementIds() {
        return Set.copyOf(this.rewardedVanillaAdvancementIds);
    }

    /**
     * Returns false once the questline is complete. Otherwise it counts the kill and turns newly
     * crossed milestones into pending coins. For example, going from 9 to 10 kills gives 10 / 5 =
     * 2 milestones against 1 already rewarded, which adds one pending coin and one pending
     * completion.
     */
    public boolean recordZombieKill() {
        if (this.questlineComplete) {
            return false;
        }

        // The count is capped so it cannot pass the target, even when the complete flag was
        // cleared by loading an older save.
        this.currentKills = Math.min(ZOMBIE_TARGET, this.currentKills + 1);
        int reachedMilestones = this.currentKills / ZOMBIES_PER_COIN;
        if (reachedMilestones > this.rewardedZombieMilestones) {
            int newlyReached = reachedMilestones - this.rewardedZombieMilestones;
            this.rewardedZombieMilestones = reachedMilestones;
            this.pendingZombieRewardCoins = saturatingAdd(this.pendingZombieRewardCoins, newlyReached);
            this.pendingZombieCompletions = saturatingAdd(this.pendingZombieCompletions, newlyReached);
        }
        // The flag is recomputed after every kill. A save loaded with 1000 kills but no milestone
        // key becomes complete on its next kill without paying extra, because 1000 / 5 equals the
        // 200 milestones set on load.
        this.questlineComplete = this.currentKills >= ZOMBIE_TARGET;

        return true;
    }

    /**
     * Pays all pending kill coins at once and also zeroes the pending completion count. It returns
     * 0 and changes nothing when no coins are pending.
     */
    public int claimReward() {
        if (this.pendingZombieRewardCoins <= 0) {
            return 0;
        }

        int reward = this.pendingZombieRewardCoins;
        this.pendingZombieRewardCoins = 0;
        this.pendingZombieCompletions = 0;
        addCoins(reward);
        return reward;
    }

    public WeaponCollectionResult recordWeapon(String weaponId, Set<String> eligibleWeaponIds) {
        // The add runs only for eligible ids and returns false for a duplicate, so a null,
        // ineligible or already collected weapon pays nothing.
        if (weaponId == null || !eligibleWeaponIds.contains(weaponId) || !this.collectedWeaponIds.add(weaponId)) {
            return WeaponCollectionResult.NONE;
        }

        // Each new weapon pays one coin. The bonus below is paid on the call that completes the
        // eligible set. allWeaponsBonusAwarded then latches it, so it is not paid again even if a
        // larger eligible set is later completed.
        addCoins(1);
        boolean awardedBonusNow = false;
        if (!this.allWeaponsBonusAwarded
                && !eligibleWeaponIds.isEmpty()
                && this.collectedWeaponIds.containsAll(eligibleWeaponIds)) {
            this.allWeaponsBonusAwarded = true;
            awardedBonusNow = true;
            addCoins(ALL_WEAPONS_BONUS);
        }

        return new WeaponCollectionResult(true, awardedBonusNow);
    }

    /**
     * Counts only stored ids that are still in the given eligible set, so collected ids that are
     * no longer eligible are left out.
     */
    public int collectedWeaponCount(Set<String> eligibleWeaponIds) {
        int count = 0;
        for (String collected : this.collectedWeaponIds) {
            if (eligibleWeaponIds.contains(collected)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Uses the same once-per-id rule as recordWeapon and pays one coin, but has no completion
     * bonus.
     */
    public boolean recordMeleeWeapon(String weaponId, Set<String> eligibleWeaponIds) {
        if (weaponId == null || !eligibleWeaponIds.contains(weaponId) || !this.collectedMeleeWeaponIds.add(weaponId)) {
            return false;
        }

        addCoins(1);
        return true;
    }

    public int collectedMeleeWeaponCount(Set<String> eligibleWeaponIds) {
        int count = 0;
        for (String collected : this.collectedMeleeWeaponIds) {
            if (eligibleWeaponIds.contains(collected)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Pays EXTRACTION_TASK_REWARD coins the first time an eligible task id is recorded.
     */
    public boolean recordExtractionCraft(String taskId, Set<String> eligibleTaskIds) {
        if (taskId == null || !eligibleTaskIds.contains(taskId) || !this.completedExtractionTaskIds.add(taskId)) {
            return false;
        }

        addCoins(EXTRACTION_TASK_REWARD);
        return true;
    }

    public int completedExtractionTaskCount(Set<String> eligibleTaskIds) {
        int count = 0;
        for (String completed : this.completedExtractionTaskIds) {
            if (eligibleTaskIds.contains(completed)) {
                count++;
            }
        }

        return count;
    }

    /**
     * An id that cannot be parsed gives null and returns false, and only ids in the minecraft
     * namespace are rewarded. The parsed id's string form is what gets stored, so inputs that
     * parse to the same location count only once.
     */
    public boolean recordVanillaAdvancement(String advancementId) {
        ResourceLocation id = ResourceLocation.m_135820_(advancementId);
        if (id == null || !"minecraft".equals(id.m_135827_()) || !this.rewardedVanillaAdvancementIds.add(id.toString())) {
            return false;
        }

        addCoins(1);
        return true;
    }

    /**
     * Spending is all or nothing. A non-positive amount, or a balance below the amount, leaves the
     * balance unchanged and returns false.
     */
    public boolean trySpendCoins(int amount) {
        if (amount <= 0 || this.zombieCoins < amount) {
            return false;
        }

        this.zombieCoins -= amount;
        return true;
    }

    /**
     * Non-positive amounts are ignored, and the balance stops at Integer.MAX_VALUE instead of
     * wrapping to a negative value.
     */
    public void addCoins(int amount) {
        if (amount > 0) {
            this.zombieCoins = saturatingAdd(this.zombieCoins, amount);
        }
    }

    /**
     * Overwrites every field with the other instance's values. The sets are cleared and refilled,
     * so this object keeps its own set instances and no stale ids remain.
     */
    public void copyFrom(PlayerQuestData other) {
        this.questStage = other.questStage;
        this.killTarget = other.killTarget;
        this.currentKills = other.currentKills;
        this.rewardedZombieMilestones = other.rewardedZombieMilestones;
        this.pendingZombieRewardCoins = other.pendingZombieRewardCoins;
        this.pendingZombieCompletions = other.pendingZombieCompletions;
        this.zombieCoins = other.zombieCoins;
        this.questlineComplete = other.questlineComplete;
        this.collectedWeaponIds.clear();
        this.collectedWeaponIds.addAll(other.collectedWeaponIds);
        this.allWeaponsBonusAwarded = other.allWeaponsBonusAwarded;
        this.collectedMeleeWeaponIds.clear();
        this.collectedMeleeWeaponIds.addAll(other.collectedMeleeWeaponIds);
        this.completedExtractionTaskIds.clear();
        this.completedExtractionTaskIds.addAll(other.completedExtractionTaskIds);
        this.rewardedVanillaAdvancementIds.clear();
        this.rewardedVanillaAdvancementIds.addAll(other.rewardedVanillaAdvancementIds);
    }

    /**
     * Writes each field under its own key. The ready flag is derived from the pending coins rather
     * than kept as a field. Each id set is written sorted, so the output order does not depend on
     * hash set iteration.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(STAGE_KEY, this.questStage);
        tag.m_128405_(TARGET_KEY, this.killTarget);
        tag.m_128405_(KILLS_KEY, this.currentKills);
        tag.m_128405_(ZOMBIE_MILESTONES_KEY, this.rewardedZombieMilestones);
        tag.m_128379_(READY_KEY, rewardReady());
        tag.m_128405_(PENDING_REWARDS_KEY, this.pendingZombieRewardCoins);
        tag.m_128405_(PENDING_COMPLETIONS_KEY, this.pendingZombieCompletions);
        tag.m_128405_(COINS_KEY, this.zombieCoins);
        tag.m_128379_(COMPLETE_KEY, this.questlineComplete);

        ListTag weapons = new ListTag();
        this.collectedWeaponIds.stream().sorted().forEach(id -> weapons.add(StringTag.m_129297_(id)));
        tag.m_128365_(WEAPONS_KEY, weapons);
        tag.m_128379_(ALL_WEAPONS_BONUS_KEY, this.allWeaponsBonusAwarded);

        ListTag meleeWeapons = new ListTag();
        this.collectedMeleeWeaponIds.stream().sorted().forEach(id -> meleeWeapons.add(StringTag.m_129297_(id)));
        tag.m_128365_(MELEE_WEAPONS_KEY, meleeWeapons);

        ListTag extractionTasks = new ListTag();
        this.completedExtractionTaskIds.stream().sorted().forEach(id -> extractionTasks.add(StringTag.m_129297_(id)));
        tag.m_128365_(EXTRACTION_TASKS_KEY, extractionTasks);

        ListTag vanillaAdvancements = new ListTag();
        this.rewardedVanillaAdvancementIds.stream().sorted().forEach(advancementId ->
                vanillaAdvancements.add(StringTag.m_129297_(advancementId)));
        tag.m_128365_(VANILLA_ADVANCEMENTS_KEY, vanillaAdvancements);
        return tag;
    }

    /**
     * Rebuilds the whole state from the tag, and absent keys read as zero, false or an empty list.
     * Stage and target are always reset to their defaults whatever the tag holds, and kills and
     * coins are clamped to valid ranges.
     */
    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.killTarget = ZOMBIE_TARGET;
        this.questStage = 1;
        this.currentKills = clamp(tag.m_128451_(KILLS_KEY), 0, ZOMBIE_TARGET);
        this.zombieCoins = Math.max(0, tag.m_128451_(COINS_KEY));

        // 3 = int tag
        boolean hasMilestoneFormat = tag.m_128425_(ZOMBIE_MILESTONES_KEY, 3);
        // Without the milestone key, milestones are derived from the loaded kills, so older
        // progress earns no back pay. For example, 37 kills gives 7 milestones already counted,
        // and the next coin comes at 40.
        this.rewardedZombieMilestones = hasMilestoneFormat
                ? clamp(tag.m_128451_(ZOMBIE_MILESTONES_KEY), 0, ZOMBIE_TARGET / ZOMBIES_PER_COIN)
                : this.currentKills / ZOMBIES_PER_COIN;
        // Older saves load as incomplete even at the cap, and recordZombieKill sets the flag again
        // on the next kill.
        this.questlineComplete = hasMilestoneFormat && this.currentKills >= ZOMBIE_TARGET;

        boolean hasNewPendingFormat = tag.m_128425_(PENDING_REWARDS_KEY, 3);
        if (hasNewPendingFormat) {
            this.pendingZombieRewardCoins = Math.max(0, tag.m_128451_(PENDING_REWARDS_KEY));
            this.pendingZombieCompletions = Math.max(0, tag.m_128451_(PENDING_COMPLETIONS_KEY));
        } else if (tag.m_128471_(READY_KEY) && this.currentKills >= clamp(tag.m_128451_(TARGET_KEY), 5, LEGACY_FINAL_TARGET)) {
            // Preserve the unpaid reward from earlier quest builds exactly once after migration.
            int legacyTarget = clamp(tag.m_128451_(TARGET_KEY), 5, LEGACY_FINAL_TARGET);
            // The legacy target is clamped to 5..100. A target of 100 pays 20 coins, and any lower
            // target pays 1. For example, a stored target of 3 becomes 5, so the ready flag plus
            // at least 5 kills leaves one coin pending.
            this.pendingZombieRewardCoins = legacyTarget == LEGACY_FINAL_TARGET ? 20 : 1;
            this.pendingZombieCompletions = 1;
        } else {
            // There is neither pending data nor a qualifying legacy reward, so nothing is owed.
            this.pendingZombieRewardCoins = 0;
            this.pendingZombieCompletions = 0;
        }

        // 8 = string tag
        this.collectedWeaponIds.clear();
        // Only string entries are read. Ids that do not parse as resource locations are dropped
        // here and in the lists below.
        ListTag weapons = tag.m_128437_(WEAPONS_KEY, 8);
        for (int index = 0; index < weapons.size(); index++) {
            String id = weapons.m_128778_(index);
            if (ResourceLocation.m_135820_(id) != null) {
                this.collectedWeaponIds.add(id);
            }
        }
        // The bonus flag is read on its own, so it stays latched even if the loaded weapon set is
        // incomplete.
        this.allWeaponsBonusAwarded = tag.m_128471_(ALL_WEAPONS_BONUS_KEY);

        this.collectedMeleeWeaponIds.clear();
        ListTag meleeWeapons = tag.m_128437_(MELEE_WEAPONS_KEY, 8);
        for (int index = 0; index < meleeWeapons.size(); index++) {
            String id = meleeWeapons.m_128778_(index);
            if (ResourceLocation.m_135820_(id) != null) {
                this.collectedMeleeWeaponIds.add(id);
            }
        }

        this.completedExtractionTaskIds.clear();
        ListTag extractionTasks = tag.m_128437_(EXTRACTION_TASKS_KEY, 8);
        for (int index = 0; index < extractionTasks.size(); index++) {
            String id = extractionTasks.m_128778_(index);
            if (ResourceLocation.m_135820_(id) != null) {
                this.completedExtractionTaskIds.add(id);
            }
        }

        this.rewardedVanillaAdvancementIds.clear();
        ListTag vanillaAdvancements = tag.m_128437_(VANILLA_ADVANCEMENTS_KEY, 8);
        for (int index = 0; index < vanillaAdvancements.size(); index++) {
            String advancementId = vanillaAdvancements.m_128778_(index);
            ResourceLocation id = ResourceLocation.m_135820_(advancementId);
            // Applies the same namespace rule as recordVanillaAdvancement and stores the parsed
            // form, so loaded ids compare equal to newly recorded ones.
            if (id != null && "minecraft".equals(id.m_135827_())) {
                this.rewardedVanillaAdvancementIds.add(id.toString());
            }
        }
    }

    /**
     * Adds in long arithmetic and caps the result at Integer.MAX_VALUE. For example, MAX_VALUE - 1
     * plus 5 returns MAX_VALUE rather than a negative number.
     */
    private static int saturatingAdd(int value, int amount) {
        return (int) Math.min(Integer.MAX_VALUE, (long) value + amount);
    }

    /**
     * Bounds the value to the range from minimum to maximum. For example, clamp(3, 5, 100) gives
     * 5.
     */
    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * Tells whether the weapon was newly stored and whether that same call also paid the
     * all-weapons bonus.
     */
    public record WeaponCollectionResult(boolean collectedNow, boolean awardedBonusNow) {
        /**
         * Every rejected call returns this shared result.
         */
        private static final WeaponCollectionResult NONE = new WeaponCollectionResult(false, false);
    }
}
