/*
 * Runs a shop purchase for a player. For tiered offers it first builds every reward preview and
 * picks a winner, then charges coins, grants the winning reward and returns spin data for display.
 * Plain offers are charged and give their icon item. Loot is prepared before trySpendCoins, so a
 * tier whose previews cannot be built fails without taking coins.
 */
package de.draleza.quests.shop;

import de.draleza.quests.data.PlayerQuestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ShopService {
    private ShopService() {
    }

    public static PurchaseResult purchase(ServerPlayer player, PlayerQuestData data, ShopOffer offer) {
        Optional<PreparedLoot> preparedLoot = offer.randomLoot() ? prepareLoot(player, offer.lootTier()) : Optional.empty();
        // Empty prepared loot for a tiered offer means one preview came back empty; returning here
        // leaves the player's coins untouched.
        if (offer.randomLoot() && preparedLoot.isEmpty()) {
            return new PurchaseResult(false, Component.m_237115_("message.project_zombie_escape_quests.loot_unavailable"), null);
        }

        // When trySpendCoins returns false, this path hands out no reward.
        if (!data.trySpendCoins(offer.price())) {
            return new PurchaseResult(false, Component.m_237115_("message.project_zombie_escape_quests.not_enough"), null);
        }

        if (offer.randomLoot()) {
            PreparedLoot prepared = preparedLoot.orElseThrow();
            // The reward type and its preview are looked up with the same index, so the granted
            // item is the one shown in that slot of the spin; e.g. winnerIndex 2 pairs
            // tier.rewardAt(2) with the third prepared stack.
            LootReward winner = offer.lootTier().rewardAt(prepared.winnerIndex());
            ItemStack winnerPreview = prepared.rewards().get(prepared.winnerIndex());
            winner.grant(player, data, winnerPreview);
            Component message = Component.m_237110_(
                    "message.project_zombie_escape_quests.loot_reward",
                    offer.displayName(),
                    winner.resultLabel(winnerPreview)
            );
            LootSpinResult spin = new LootSpinResult(
                    prepared.entries(),
                    prepared.winnerIndex(),
                    player.m_217043_().m_188505_(),
                    message
            );
            // The top-level message is empty because the reward text travels inside the spin's own
            // message.
            return new PurchaseResult(true, Component.m_237119_(), spin);
        }

        // Plain offers give a single unit of the icon item.
        LootReward.giveItem(player, new ItemStack(offer.icon()));
        return new PurchaseResult(
                true,
                Component.m_237110_("message.project_zombie_escape_quests.purchase_success", offer.displayName()),
                null
        );
    }

    private static Optional<PreparedLoot> prepareLoot(ServerPlayer player, LootTier tier) {
        // The winner is drawn before any previews are built, using the player's m_217043_ random
        // source with tier.outcomeCount() as the argument.
        int winnerIndex = player.m_217043_().m_188503_(tier.outcomeCount());
        List<LootSpinResult.Entry> entries = new ArrayList<>();
        List<ItemStack> preparedRewards = new ArrayList<>();
        for (LootReward reward : tier.rewards()) {
            // Each preview is built now from the player's random source, so random picks such as
            // the firearm are fixed here and later granted unchanged.
            Optional<ItemStack> preview = reward.createPreview(player.m_217043_());
            // Stops at the first empty preview and discards those already built; purchase then
            // reports loot_unavailable.
            if (preview.isEmpty()) {
                return Optional.empty();
            }
            preparedRewards.add(preview.get());
            entries.add(new LootSpinResult.Entry(reward.spinLabel(preview.get())));
        }
        return Optional.of(new PreparedLoot(entries, preparedRewards, winnerIndex));
    }

    public record PurchaseResult(boolean success, Component message, LootSpinResult lootSpin) {
    }

    private record PreparedLoot(
            List<LootSpinResult.Entry> entries,
            List<ItemStack> rewards,
            int winnerIndex
    ) {
    }
}
