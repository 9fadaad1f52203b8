/*
 * Describes one outcome of a loot spin and provides shared helpers that the reward enums call for
 * labels, the vaccine stack and handing items to a player. A reward builds its stack with
 * createPreview, and grant later receives that same stack to pay out. spinLabel and resultLabel
 * fall back to description unless a reward needs to show the actual stack drawn.
 */
package de.draleza.quests.shop;

import de.draleza.quests.data.PlayerQuestData;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public interface LootReward {
    ResourceLocation VACCINE_ID = new ResourceLocation("cure", "vaccine");

    String id();

    Optional<ItemStack> createPreview(RandomSource random);

    Component description();

    void grant(ServerPlayer player, PlayerQuestData data, ItemStack preview);

    default Component spinLabel(ItemStack preparedPreview) {
        return description();
    }

    default Component resultLabel(ItemStack preparedPreview) {
        // Only the random_gun id shows the name of the gun actually drawn; EpicReward and
        // LegendaryReward both produce that id.
        if ("random_gun".equals(id())) {
            return Component.m_237110_("screen.project_zombie_escape_quests.reward_random_gun_result",
                    preparedPreview.m_41786_());
        }
        return description();
    }

    /**
     * A count of 1 shows just the item's name; any other count, say 10, fills the amount key with
     * 10 and the name.
     */
    static Component itemDescription(Item item, int count) {
        return count == 1
                ? new ItemStack(item).m_41786_()
                : Component.m_237110_("screen.project_zombie_escape_quests.reward_item_amount",
                count, new ItemStack(item).m_41786_());
    }

    static Component xpDescription(int levels) {
        return Component.m_237110_("screen.project_zombie_escape_quests.reward_xp_amount", levels);
    }

    static Component vaccineDescription(int count) {
        return Component.m_237110_("screen.project_zombie_escape_quests.reward_vaccine_amount", count);
    }

    /**
     * A null result or the fallback Items.f_41852_ means the vaccine isn't registered, and the
     * empty Optional then leaves the reward with no preview.
     */
    static Optional<ItemStack> vaccineStack(int count) {
        Item vaccine = ForgeRegistries.ITEMS.getValue(VACCINE_ID);
        if (vaccine == null || vaccine == Items.f_41852_) {
            return Optional.empty();
        }
        return Optional.of(new ItemStack(vaccine, count));
    }

    // Hands out the stack in max-size portions; whatever doesn't fit the inventory is dropped
    static void giveItem(ServerPlayer player, ItemStack stack) {
        // For 100 items with a max stack size of 64, the portions are 64 then 36; a count of 0
        // hands out nothing.
        int remaining = stack.m_41613_();
        while (remaining > 0) {
            ItemStack portion = stack.m_41777_();
            int amount = Math.min(remaining, portion.m_41741_());
            portion.m_41764_(amount);
            // The drop happens only when adding fails and part of the portion is still left.
            if (!player.m_36356_(portion) && !portion.m_41619_()) {
                player.m_36176_(portion, false);
            }
            remaining -= amount;
        }
    }
}
