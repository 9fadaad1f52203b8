/*
 * Tests the shop's rules: PurchaseGuard's duplicate and timing decisions, ShopService.purchase
 * refusing without charging, the granted gun matching the spin message, and the range checks on
 * reward lookups, spin results and spin packet decoding. A @BeforeAll step fills TimelessAPI's
 * static gun index once for the whole class, and the gun test relies on it. PurchaseGuard
 * remembers earlier calls, so each guard test starts from a fresh random player UUID. Each
 * purchase test builds its own TestGame and player.
 */
package de.draleza.quests.shop;

import static de.draleza.quests.shop.PurchaseGuard.Decision.ACCEPTED;
import static de.draleza.quests.shop.PurchaseGuard.Decision.DUPLICATE;
import static de.draleza.quests.shop.PurchaseGuard.Decision.RATE_LIMITED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.quests.TestGame;
import de.draleza.quests.network.LootSpinPacket;

import com.tacz.guns.api.TimelessAPI;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Here cure:vaccine is never registered, so the epic and legendary tiers are unavailable. */
class ShopRulesTest {
    @BeforeAll
    static void fiveGuns() {
        // Registers tacz:gun_0 to tacz:gun_4 with sort values 0 to 4; the gun test expects every
        // granted name to start with tacz:gun_.
        for (int gun = 0; gun < 5; gun++) {
            TimelessAPI.registerGun(new ResourceLocation("tacz", "gun_" + gun), gun);
        }
    }

    @Test
    void guardRefusesRepeatsBeforeTheCooldownAndPurchasesInsideTheFourTickWindow() {
        UUID player = UUID.randomUUID();
        UUID first = UUID.randomUUID();
        assertEquals(ACCEPTED, PurchaseGuard.check(player, first, 10));
        // The same id three ticks later is DUPLICATE, not RATE_LIMITED, although it also falls
        // inside the window, so the duplicate check comes first.
        assertEquals(DUPLICATE, PurchaseGuard.check(player, first, 13));
        // A new id at tick 13, 13 − 10 = 3 ticks after the accepted purchase, is refused; at tick
        // 14, four ticks after, a new id goes through.
        assertEquals(RATE_LIMITED, PurchaseGuard.check(player, UUID.randomUUID(), 13));
        // Neither refusal moved the window, which started at tick 10.
        assertEquals(ACCEPTED, PurchaseGuard.check(player, UUID.randomUUID(), 14));
    }

    @Test
    void guardRemembersOnlyTheLast64Ids() {
        UUID player = UUID.randomUUID();
        // 65 ids, one more than the guard keeps.
        List<UUID> ids = Stream.generate(UUID::randomUUID).limit(65).toList();
        // All 65 checks fall on tick 0, so only the first is accepted. For ids[0] to be forgotten
        // below, the refused ids must be recorded too, and the 65th pushes ids[0] out.
        ids.forEach(id -> PurchaseGuard.check(player, id, 0));
        // Tick 100 is far past any window, so memory alone decides. ids[1] is checked first
        // because accepting ids[0] records it again and could push ids[1], then the oldest, out.
        assertEquals(DUPLICATE, PurchaseGuard.check(player, ids.get(1), 100));
        assertEquals(ACCEPTED, PurchaseGuard.check(player, ids.get(0), 100));
    }

    @Test
    void unavailableLootAndTooFewCoinsChargeNothing() {
        TestGame game = new TestGame();
        ServerPlayer player = game.server.join("Alex");
        // Starts at 100 coins so each refusal can be seen to leave the balance unchanged.
        game.data().addCoins(100);

        ShopService.PurchaseResult unavailable = ShopService.purchase(player, game.data(), ShopCatalog.EPIC);
        assertEquals("This loot is not available right now", unavailable.message().getString());
        assertEquals(100, game.data().zombieCoins());

        // Leaves 49, one coin short of the 50 the gun test adds before each rare purchase.
        game.data().trySpendCoins(51);
        ShopService.PurchaseResult notEnough = ShopService.purchase(player, game.data(), ShopCatalog.RARE);
        assertEquals("Not enough Zombie Coins", notEnough.message().getString());
        assertEquals(49, game.data().zombieCoins());

        for (ShopService.PurchaseResult refused : List.of(unavailable, notEnough)) {
            assertFalse(refused.success());
            assertNull(refused.lootSpin());
        }
        // Neither refusal granted anything: every inventory slot passes m_41619_ and no experience
        // level was added.
        assertTrue(player.inventory().stream().allMatch(ItemStack::m_41619_));
        assertEquals(0, player.experienceLevel());
    }

    @Test
    void theGrantedGunIsTheOneTheSpinNames() {
        TestGame game = new TestGame();
        ServerPlayer player = game.server.join("Alex");
        // Eight seeds from ShopPurchaseTest.seedsWinning, given the rare wheel's outcome count and
        // RANDOM_GUN's ordinal as the winning index.
        long[] seeds = ShopPurchaseTest.seedsWinning(LootTier.RARE.outcomeCount(), RareReward.RANDOM_GUN.ordinal()).limit(8).toArray();
        for (int purchase = 0; purchase < seeds.length; purchase++) {
            game.data().addCoins(50);
            player.setRandomSeed(seeds[purchase]);
            ShopService.PurchaseResult result = ShopService.purchase(player, game.data(), ShopCatalog.RARE);

            // The gun of purchase n is read from slot n, so grants must fill slots 0 to 7 in
            // order; the stack is named after its gun id.
            String gun = player.inventory().get(purchase).m_41786_().getString();
            assertTrue(gun.startsWith("tacz:gun_"), gun);
            // The spin message must name the very stack that was granted, not just any gun.
            assertEquals("Rare Loot: you won Random gun: " + gun, result.lootSpin().message().getString());
        }
    }

    @Test
    void rollsWinnersAndEntryCountsOutOfRangeThrow() {
        // RARE's rewards sit at indices 0 to 9, with WATER_BOTTLES last; LegendaryReward rolls run
        // from 0 to 11, with TOTEM at 11.
        assertThrows(IllegalArgumentException.class, () -> LootTier.RARE.rewardAt(-1));
        assertThrows(IllegalArgumentException.class, () -> LootTier.RARE.rewardAt(10));
        assertEquals(RareReward.WATER_BOTTLES, LootTier.RARE.rewardAt(9));
        assertThrows(IllegalArgumentException.class, () -> LegendaryReward.fromRoll(-1));
        assertThrows(IllegalArgumentException.class, () -> LegendaryReward.fromRoll(12));
        assertEquals(LegendaryReward.TOTEM, LegendaryReward.fromRoll(11));

        List<LootSpinResult.Entry> two = List.of(entry(), entry());
        // With two entries the winner index must be 0 or 1.
        assertThrows(IllegalArgumentException.class, () -> new LootSpinResult(two, -1, 0L, Component.m_237119_()));
        assertThrows(IllegalArgumentException.class, () -> new LootSpinResult(two, 2, 0L, Component.m_237119_()));

        // Every body is complete, so 33 fails on the count limit itself because all 33 entries are
        // written out; 0 fails too, and 32 decodes.
        assertThrows(IllegalArgumentException.class, () -> LootSpinPacket.decode(spinBytes(0)));
        assertThrows(IllegalArgumentException.class, () -> LootSpinPacket.decode(spinBytes(33)));
        assertEquals(32, LootSpinPacket.decode(spinBytes(32)).spin().entries().size());
    }

    /**
     * One fixed entry labelled Totem, reused for spin results and packet bodies.
     */
    private static LootSpinResult.Entry entry() {
        return new LootSpinResult.Entry(Component.m_237113_("Totem"));
    }

    /** A whole spin packet body with that many entries and the first one winning. */
    private static FriendlyByteBuf spinBytes(int entries) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Field order must match LootSpinPacket.decode: entry count, each entry's label, winning
        // index, a long, then the message.
        buffer.m_130130_(entries);
        for (int index = 0; index < entries; index++) {
            buffer.m_130083_(entry().label());
        }
        // Winner 0, in range for any count above zero.
        buffer.m_130130_(0);
        buffer.writeLong(7L);
        buffer.m_130083_(Component.m_237113_("won"));
        return buffer;
    }
}
