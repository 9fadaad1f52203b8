/*
 * Defines the rare-tier reward pool as ten fixed outcomes. Each outcome can build a preview stack,
 * a chat description and a grant action. For every outcome except XP_LEVELS, the preview from
 * createPreview is both what the shop shows in the spin and what grant later hands to the player,
 * so createPreview must run before grant. The counts in description are written separately from
 * those in createPreview and must be kept equal by hand.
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
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

public enum RareReward implements LootReward {
    IRON_BLOCKS,
    GOLD_BLOCK,
    DIAMOND_BLOCK,
    COPPER_BLOCKS,
    RANDOM_GUN,
    OAK_LOGS,
    XP_LEVELS,
    GOLDEN_APPLES,
    STEAK,
    WATER_BOTTLES;

    @Override
    public String id() {
        // Lower-cases the constant name with Locale.ROOT so the id does not change with the system
        // locale, e.g. GOLDEN_APPLES gives golden_apples.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<ItemStack> createPreview(RandomSource random) {
        // The switch expression has no default, so a new constant will not compile until it gets a
        // case here and in description.
        return switch (this) {
            case IRON_BLOCKS -> Optional.of(new ItemStack(Items.f_41913_, 10));
            case GOLD_BLOCK -> Optional.of(new ItemStack(Items.f_41912_));
            case DIAMOND_BLOCK -> Optional.of(new ItemStack(Items.f_41959_));
            case COPPER_BLOCKS -> Optional.of(new ItemStack(Items.f_151000_, 5));
            // This is the only case here that can yield empty; an empty preview makes prepareLoot
            // in ShopService abort the purchase before any coins are taken.
            case RANDOM_GUN -> WeaponCatalog.randomFirearm(random);
            case OAK_LOGS -> Optional.of(new ItemStack(Items.f_41837_, 64));
            case XP_LEVELS -> Optional.of(new ItemStack(Items.f_42612_));
            case GOLDEN_APPLES -> Optional.of(new ItemStack(Items.f_42436_, 5));
            case STEAK -> Optional.of(new ItemStack(Items.f_42580_, 32));
            case WATER_BOTTLES -> {
                // Builds a stack of 10, then PotionUtils attaches the potion Potions.f_43599_ to
                // that stack.
                ItemStack bottles = new ItemStack(Items.f_42589_, 10);
                PotionUtils.m_43549_(bottles, Potions.f_43599_);
                yield Optional.of(bottles);
            }
        };
    }

    @Override
    public Component description() {
        return switch (this) {
            case IRON_BLOCKS -> LootReward.itemDescription(Items.f_41913_, 10);
            case GOLD_BLOCK -> LootReward.itemDescription(Items.f_41912_, 1);
            case DIAMOND_BLOCK -> LootReward.itemDescription(Items.f_41959_, 1);
            case COPPER_BLOCKS -> LootReward.itemDescription(Items.f_151000_, 5);
            // Uses a fixed translation key rather than an item description because the actual
            // weapon is only chosen when the preview is built.
            case RANDOM_GUN -> Component.m_237115_("screen.project_zombie_escape_quests.reward_random_gun");
            case OAK_LOGS -> LootReward.itemDescription(Items.f_41837_, 64);
            case XP_LEVELS -> LootReward.xpDescription(20);
            case GOLDEN_APPLES -> LootReward.itemDescription(Items.f_42436_, 5);
            case STEAK -> LootReward.itemDescription(Items.f_42580_, 32);
            case WATER_BOTTLES -> Component.m_237110_("screen.project_zombie_escape_quests.reward_water_bottle_amount", 10);
        };
    }

    @Override
    public void grant(ServerPlayer player, PlayerQuestData data, ItemStack preview) {
        // XP_LEVELS ignores the preview and calls m_6749_ with 20, matching xpDescription(20);
        // every other constant gives an item derived from the preview, so the count shown in the
        // spin is the count received.
        if (this == XP_LEVELS) {
            player.m_6749_(20);
        } else {
            LootReward.giveItem(player, preview.m_41777_());
        }
    }
}
