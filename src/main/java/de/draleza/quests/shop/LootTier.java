/*
 * Groups the rewards into three tiers, each with an id, an accent colour and its rewards in enum
 * declaration order. rewardAt turns a roll into the reward at that position. chanceLabel builds a
 * per-tier translation key from the id.
 */
package de.draleza.quests.shop;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public enum LootTier {
    RARE("rare", 0xFF4E87C5, Arrays.asList(RareReward.values())),
    EPIC("epic", 0xFFA85AE8, Arrays.asList(EpicReward.values())),
    LEGENDARY("legendary", 0xFFFFB32C, Arrays.asList(LegendaryReward.values()));

    private final String id;
    private final int accentColor;
    private final List<LootReward> rewards;

    LootTier(String id, int accentColor, List<? extends LootReward> rewards) {
        this.id = id;
        this.accentColor = accentColor;
        // Copied into an unmodifiable list so that rewards() can hand it out directly.
        this.rewards = List.copyOf(rewards);
    }

    public String id() {
        return id;
    }

    public int accentColor() {
        return accentColor;
    }

    public List<LootReward> rewards() {
        return rewards;
    }

    public int outcomeCount() {
        return rewards.size();
    }

    /**
     * LEGENDARY has twelve rewards, so rolls 0 to 11 are valid; 12 throws with "legendary roll
     * must be 0..11".
     */
    public LootReward rewardAt(int roll) {
        if (roll < 0 || roll >= rewards.size()) {
            throw new IllegalArgumentException(id + " roll must be 0.." + (rewards.size() - 1));
        }
        return rewards.get(roll);
    }

    /**
     * For EPIC the key becomes screen.project_zombie_escape_quests.epic_chance, filled with the
     * reward's description.
     */
    public Component chanceLabel(LootReward reward) {
        return Component.m_237110_(
                "screen.project_zombie_escape_quests." + id + "_chance",
                reward.description());
    }
}
