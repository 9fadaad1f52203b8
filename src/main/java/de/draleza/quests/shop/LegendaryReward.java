/*
 * Defines the twelve legendary loot outcomes, maps a roll to a reward, and supplies each reward's
 * preview stack, label and payout. fromRoll and outcomeCount follow declaration order, so
 * reordering or adding constants changes which reward a given roll picks. grant pays most rewards
 * by handing over a copy of the preview built earlier by createPreview. Two outcomes ignore the
 * preview and pay out directly.
 */
package de.draleza.quests.shop;

import de.draleza.quests.data.PlayerQuestData;
import de.draleza.quests.quest.WeaponCatalog;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum LegendaryReward implements LootReward {
    ELYTRA,
    XP_LEVELS,
    ENCHANTED_GOLDEN_APPLES,
    ZOMBIE_COINS,
    NETHER_STAR,
    NETHERITE_INGOT,
    DIAMOND_BLOCKS,
    IRON_BLOCKS,
    GOLD_BLOCKS,
    RANDOM_GUN,
    VACCINES,
    TOTEM;

    /**
     * Twelve with the current constants, so valid rolls run from 0 to 11.
     */
    public static int outcomeCount() {
        return values().length;
    }

    /**
     * Roll 0 gives ELYTRA and roll 11 gives TOTEM; roll 12 or -1 throws with the message
     * "Legendary roll must be 0..11".
     */
    public static LegendaryReward fromRoll(int roll) {
        LegendaryReward[] rewards = values();
        if (roll >= 0 && roll < rewards.length) {
            return rewards[roll];
        }
        throw new IllegalArgumentException("Legendary roll must be 0.." + (rewards.length - 1));
    }

    @Override
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<ItemStack> createPreview(RandomSource random) {
        return switch (this) {
            case ELYTRA -> Optional.of(new ItemStack(Items.f_42741_));
            case XP_LEVELS -> Optional.of(new ItemStack(Items.f_42612_));
            case ENCHANTED_GOLDEN_APPLES -> Optional.of(new ItemStack(Items.f_42437_, 10));
            // This stack is only for display; grant adds coins to the quest data instead of
            // handing it over.
            case ZOMBIE_COINS -> Optional.of(new ItemStack(Items.f_42587_));
            case NETHER_STAR -> Optional.of(new ItemStack(Items.f_42686_));
            case NETHERITE_INGOT -> Optional.of(new ItemStack(Items.f_42418_));
            case DIAMOND_BLOCKS -> Optional.of(new ItemStack(Items.f_41959_, 10));
            case IRON_BLOCKS -> Optional.of(new ItemStack(Items.f_41913_, 20));
            case GOLD_BLOCKS -> Optional.of(new ItemStack(Items.f_41912_, 20));
            // Empty when no firearm qualifies, as VACCINES is when the vaccine item is missing.
            case RANDOM_GUN -> WeaponCatalog.randomFirearm(random);
            case VACCINES -> LootReward.vaccineStack(5);
            case TOTEM -> Optional.of(new ItemStack(Items.f_42747_));
        };
    }

    @Override
    public Component description() {
        return switch (this) {
            case ELYTRA -> LootReward.itemDescription(Items.f_42741_, 1);
            case XP_LEVELS -> LootReward.xpDescription(100);
            case ENCHANTED_GOLDEN_APPLES ->
                LootReward.itemDescription(Items.f_42437_, 10);
            // Shows the 110 that grant adds, so both numbers must change together.
            case ZOMBIE_COINS -> Component.m_237110_(
                    "screen.project_zombie_escape_quests.reward_coin_amount",
                    110);
            case NETHER_STAR -> LootReward.itemDescription(Items.f_42686_, 1);
            case NETHERITE_INGOT -> LootReward.itemDescription(Items.f_42418_, 1);
            case DIAMOND_BLOCKS -> LootReward.itemDescription(Items.f_41959_, 10);
            case IRON_BLOCKS -> LootReward.itemDescription(Items.f_41913_, 20);
            case GOLD_BLOCKS -> LootReward.itemDescription(Items.f_41912_, 20);
            case RANDOM_GUN ->
                Component.m_237115_("screen.project_zombie_escape_quests.reward_random_gun");
            case VACCINES -> LootReward.vaccineDescription(5);
            case TOTEM -> LootReward.itemDescription(Items.f_42747_, 1);
        };
    }

    @Override
    public void grant(ServerPlayer player, PlayerQuestData data, ItemStack preview) {
        // XP_LEVELS passes 100 to player.m_6749_, matching xpDescription(100), and ZOMBIE_COINS
        // adds 110 to data; neither touches the preview. Every other outcome gives a copy of the
        // preview, so the preview passed in must be the one built for this reward.
        switch (this) {
            case XP_LEVELS -> player.m_6749_(100);
            case ZOMBIE_COINS -> data.addCoins(110);
            default -> LootReward.giveItem(player, preview.m_41777_());
        }
    }
}
