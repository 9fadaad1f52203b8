/*
 * Defines the eight epic loot outcomes and, for each, the stack shown as its preview, its label
 * text and how it is paid out. createPreview builds the stack, description builds the matching
 * text, and grant pays out the preview passed back in. The amounts in createPreview and
 * description are written separately, so changing one means changing the other.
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

public enum EpicReward implements LootReward {
    IRON_BLOCKS,
    GOLD_BLOCKS,
    DIAMOND_BLOCKS,
    COPPER_BLOCKS,
    XP_LEVELS,
    RANDOM_GUN,
    TOTEM,
    VACCINES;

    @Override
    public String id() {
        // Lowercased constant name, so RANDOM_GUN gives random_gun, the id LootReward.resultLabel
        // checks for; renaming a constant changes its id.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Optional<ItemStack> createPreview(RandomSource random) {
        return switch (this) {
            case IRON_BLOCKS -> Optional.of(new ItemStack(Items.f_41913_, 10));
            case GOLD_BLOCKS -> Optional.of(new ItemStack(Items.f_41912_, 3));
            case DIAMOND_BLOCKS -> Optional.of(new ItemStack(Items.f_41959_, 3));
            case COPPER_BLOCKS -> Optional.of(new ItemStack(Items.f_151000_, 10));
            case XP_LEVELS -> Optional.of(new ItemStack(Items.f_42612_));
            // May be empty when no firearm qualifies, just as VACCINES is when the vaccine item
            // isn't registered.
            case RANDOM_GUN -> WeaponCatalog.randomFirearm(random);
            case TOTEM -> Optional.of(new ItemStack(Items.f_42747_));
            case VACCINES -> LootReward.vaccineStack(3);
        };
    }

    @Override
    public Component description() {
        return switch (this) {
            case IRON_BLOCKS -> LootReward.itemDescription(Items.f_41913_, 10);
            case GOLD_BLOCKS -> LootReward.itemDescription(Items.f_41912_, 3);
            case DIAMOND_BLOCKS -> LootReward.itemDescription(Items.f_41959_, 3);
            case COPPER_BLOCKS -> LootReward.itemDescription(Items.f_151000_, 10);
            case XP_LEVELS -> LootReward.xpDescription(50);
            case RANDOM_GUN ->
                Component.m_237115_("screen.project_zombie_escape_quests.reward_random_gun");
            case TOTEM -> LootReward.itemDescription(Items.f_42747_, 1);
            case VACCINES -> LootReward.vaccineDescription(3);
        };
    }

    @Override
    public void grant(ServerPlayer player, PlayerQuestData data, ItemStack preview) {
        // XP_LEVELS ignores the preview and passes the same 50 that xpDescription shows; every
        // other outcome gives a copy of the preview, so the gun handed out is the one drawn for
        // the preview.
        if (this == XP_LEVELS) {
            player.m_6749_(50);
        } else {
            LootReward.giveItem(player, preview.m_41777_());
        }
    }
}
