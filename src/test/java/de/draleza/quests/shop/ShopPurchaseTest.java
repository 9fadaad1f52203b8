/*
 * Tests shop purchases on the server, both through the network channel and by calling ShopService
 * directly. Players are given coins by command or by addCoins. Seeds from seedsWinning force the
 * roll onto one reward, and the results are checked in the last snapshot and LootSpinPacket sent
 * back, the player's inventory, drops and experience, and the balance in quest data.
 */
package de.draleza.quests.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.quests.TestGame;
import de.draleza.quests.network.LootSpinPacket;
import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.ScreenView;

import com.tacz.guns.api.TimelessAPI;

import java.util.UUID;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShopPurchaseTest {
    @BeforeAll
    static void otherModsContent() {
        TimelessAPI.registerGun(new ResourceLocation("tacz", "ak47"), 1);
        ForgeRegistries.ITEMS.register(new ResourceLocation("cure", "vaccine"), new Item(64));
    }

    @Test
    void rareOfferBoughtThroughTheChannelGrantsTheSpinWinner() {
        TestGame game = new TestGame();
        ServerPlayer player = joinWith500Coins(game);

        ModNetwork.purchase("rare_random_reward", UUID.randomUUID());

        assertEquals(450, game.data().zombieCoins());
        // An accepted purchase answers with a shop snapshot at the new balance and an empty
        // message.
        assertReply(game, 450, "");
        LootSpinResult spin = game.last(LootSpinPacket.class).spin();
        assertEquals(LootTier.RARE.rewards().stream().map(reward -> reward.description().getString()).toList(),
                spin.entries().stream().map(entry -> entry.label().getString()).toList());
        LootReward winner = LootTier.RARE.rewardAt(spin.winnerIndex());
        ItemStack preview = winner.createPreview(new RandomSource(0)).orElseThrow();
        assertEquals("Rare Loot: you won " + winner.resultLabel(preview).getString(), spin.message().getString());
        if (winner == RareReward.XP_LEVELS) {
            assertEquals(20, player.experienceLevel());
        } else {
            assertEquals(preview.m_41613_(), countOf(player, preview), "granted " + winner);
        }
    }

    @Test
    void refusedRequestsAnswerWithTheShopSnapshotAndCoinsSurviveRelogging() {
        TestGame game = new TestGame();
        joinWith500Coins(game);
        UUID first = UUID.randomUUID();
        ModNetwork.purchase("rare_random_reward", first);

        ModNetwork.purchase("rare_random_reward", UUID.randomUUID());
        assertReply(game, 450, "Please wait a moment before buying again");
        game.tick(4);
        ModNetwork.purchase("rare_random_reward", first);
        assertReply(game, 450, "This purchase was already processed");
        ModNetwork.purchase("mythic_random_reward", UUID.randomUUID());
        assertReply(game, 450, "Invalid purchase");

        game.server.leave();
        game.server.join("Alex");
        assertEquals(450, game.last(PlayerDataPacket.class).zombieCoins());
        // Logging out made the guard forget the first transaction id.
        ModNetwork.purchase("rare_random_reward", first);
        // The guard no longer refuses the old id, so it buys again and the balance drops by 50 to
        // 400.
        assertReply(game, 400, "");
    }

    @Test
    void legendaryZombieCoinsAreCreditedInsteadOfHandedOut() {
        TestGame game = new TestGame();
        ServerPlayer player = game.server.join("Alex");
        game.data().addCoins(150);
        // The seed makes the first roll out of the legendary outcomes land on ZOMBIE_COINS.
        player.setRandomSeed(seedsWinning(LootTier.LEGENDARY.outcomeCount(), LegendaryReward.ZOMBIE_COINS.ordinal()).findFirst().orElseThrow());

        ShopService.PurchaseResult result = ShopService.purchase(player, game.data(), ShopCatalog.LEGENDARY);

        assertEquals(110, game.data().zombieCoins());
        // The coins go to the balance, so no item stack reaches the inventory.
        assertTrue(player.inventory().stream().allMatch(ItemStack::m_41619_));
        assertEquals("Legendary Loot: you won 110 Zombie Coins", result.lootSpin().message().getString());
    }

    @Test
    void waterBottlesTakeTenSlotsAndWhatDoesNotFitIsDropped() {
        TestGame game = new TestGame();
        ServerPlayer player = game.server.join("Alex");
        game.data().addCoins(100);
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        long seed = seedsWinning(LootTier.RARE.outcomeCount(), RareReward.WATER_BOTTLES.ordinal()).findFirst().orElseThrow();

        player.setRandomSeed(seed);
        ShopService.purchase(player, game.data(), ShopCatalog.RARE);
        assertEquals(10, player.inventory().stream().filter(stack -> stack.m_41613_() == 1 && stack.isSameItemSameTags(water)).count());

        player.m_36356_(new ItemStack(Items.f_41837_, 23 * 64)); // three free slots left
        player.setRandomSeed(seed);
        ShopService.purchase(player, game.data(), ShopCatalog.RARE);
        // 20 bottles across inventory and drops: 10 from the first win, 3 that fit in the free
        // slots and 7 dropped.
        assertEquals(20, countOf(player, water));
        assertEquals(7, player.drops().stream().filter(stack -> stack.isSameItemSameTags(water)).mapToInt(ItemStack::m_41613_).sum());
        assertEquals(0, game.data().zombieCoins());
    }

    /** Seeds whose first roll out of {@code outcomes} is {@code winner}: the shop rolls the winner first. */
    static LongStream seedsWinning(int outcomes, int winner) {
        // Tries seeds 0 through 99999 in order; findFirst takes the smallest matching one.
        return LongStream.range(0, 100_000).filter(seed -> new RandomSource(seed).m_188503_(outcomes) == winner);
    }

    private static ServerPlayer joinWith500Coins(TestGame game) {
        ServerPlayer player = game.server.join("Alex");
        // The give500 command needs permission level 2, so the player is made an operator first.
        game.server.setOperator("Alex", 2);
        game.server.runCommand(player, "zombiecoins give500");
        return player;
    }

    private static void assertReply(TestGame game, int coins, String message) {
        PlayerDataPacket reply = game.last(PlayerDataPacket.class);
        // Every reply here, accepted or refused, comes back as a snapshot for the shop view.
        assertEquals(ScreenView.SHOP, reply.view());
        assertEquals(coins, reply.zombieCoins());
        assertEquals(message, reply.message().getString());
    }

    private static int countOf(ServerPlayer player, ItemStack like) {
        // Items that didn't fit and were dropped count as granted, so inventory and drops are
        // summed together.
        return Stream.concat(player.inventory().stream(), player.drops().stream())
                .filter(stack -> !stack.m_41619_() && stack.isSameItemSameTags(like)).mapToInt(ItemStack::m_41613_).sum();
    }
}
