/*
 * Drives the quest and shop screens through the test client: key presses followed by a tick,
 * clicks at drawn text positions, scrolls and timed ticks. Each check renders the current screen
 * into a fresh GuiGraphics and reads its text log, which TEXT parses into content and position.
 * Every test starts from a new game with one joined player whose random seed is 7.
 */
package de.draleza.quests.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.quests.TestGame;
import de.draleza.quests.data.PlayerQuestPersistence;
import de.draleza.quests.network.LootSpinPacket;
import de.draleza.quests.network.PlayerDataPacket;
import de.draleza.quests.network.PurchasePacket;
import de.draleza.quests.shop.LootSpinResult;

import com.tacz.guns.api.TimelessAPI;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The quest and shop screens driven as the player drives them: keys, clicks, ticks, what is drawn. */
class ClientScreensTest {
    /**
     * Captures the quoted content, then the x and y of a drawn text line; negative positions are
     * allowed.
     */
    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at (-?\\d+),(-?\\d+)");
    private TestGame game;

    @BeforeAll
    static void otherModsContent() {
        // the rare loot offers a random gun, the epic and legendary ones vaccines
        TimelessAPI.registerGun(new ResourceLocation("tacz", "ak47"), 1);
        ForgeRegistries.ITEMS.register(new ResourceLocation("cure", "vaccine"), new Item(64));
    }

    @BeforeEach
    void join() {
        game = new TestGame();
        game.server.join("Alex");
        // A fixed seed gives every test the same spin.
        game.player().setRandomSeed(7);
    }

    @Test
    void keysOpenTheirScreenOnlyWhileNoScreenIsOpen() {
        press(GLFW.GLFW_KEY_I);
        QuestScreen quests = assertInstanceOf(QuestScreen.class, game.client.f_91080_);
        assertTrue(shows("Zombie Escape Quests"));

        press(GLFW.GLFW_KEY_O);
        assertSame(quests, game.client.f_91080_, "O over an open screen reaches no mapping");
        game.client.pressKey(Minecraft.KEY_ESCAPE);
        game.tick(1);
        assertNull(game.client.f_91080_, "the swallowed O is not kept for later");

        press(GLFW.GLFW_KEY_O);
        assertInstanceOf(ShopScreen.class, game.client.f_91080_);
        assertTrue(shows("Zombie Coin Shop"));
    }

    @Test
    void claimButtonPaysThePendingCoin() {
        // Five kills reach the first milestone, so the quest screen offers one claim worth one
        // coin.
        game.kill(EntityType.f_20501_, 5);
        press(GLFW.GLFW_KEY_I);
        assertTrue(shows("Claim 1 quests (1 Zombie Coins)"));

        clickText("Claim 1 quests (1 Zombie Coins)");

        assertEquals(1, game.data().zombieCoins());
        assertTrue(shows("Claimed 1 Zombie Coins"));
        assertTrue(shows("Zombie Coins: 1"));
        assertFalse(shows("Claim 1 quests (1 Zombie Coins)"));
    }

    @Test
    void buyButtonSpinsAndTheResultStaysInTheStatusLine() {
        giveCoins(500);
        press(GLFW.GLFW_KEY_O);

        clickText("Buy");
        assertEquals(450, game.data().zombieCoins());
        assertTrue(shows("Loot Spin") && shows("Spinning..."));
        String result = game.last(LootSpinPacket.class).spin().message().getString();
        assertTrue(result.startsWith("Rare Loot: you won "), result);

        game.tick(50);
        clickText("Buy");
        assertEquals(1, count(PurchasePacket.class), "a click during the roll buys nothing");
        assertTrue(shows("Spinning..."), "nor does it stop the roll");

        game.tick(60);
        assertTrue(shows(result) && shows("Click to continue"));
        game.client.mouseClicked(240, 135, 0);
        assertFalse(shows("Loot Spin"), "a click once stopped closes the popup");
        assertTrue(shows(result));
    }

    @Test
    void snapshotWithoutCatalogsKeepsTheListsAndAnOpeningOneReplacesTheScreen() {
        press(GLFW.GLFW_KEY_I);
        QuestScreen quests = (QuestScreen) game.client.f_91080_;
        clickText("Weapons");
        assertTrue(shows("Find tacz:ak47"));

        game.kill(EntityType.f_20501_, 1);
        assertFalse(game.last(PlayerDataPacket.class).catalogsIncluded());
        assertSame(quests, game.client.f_91080_);
        assertTrue(shows("Find tacz:ak47"), "the open screen keeps its firearm list");
        assertFalse(shows("No firearms available"));

        clickText("Shop");
        assertInstanceOf(ShopScreen.class, game.client.f_91080_);
    }

    @Test
    void spinStopsOnTheWinnerAtCard28AndClosesAfter190Ticks() {
        giveCoins(500);
        press(GLFW.GLFW_KEY_O);
        clickText("Buy");
        LootSpinResult spin = game.last(LootSpinPacket.class).spin();

        game.tick(109);
        clickText("Buy");
        assertTrue(shows("Spinning..."), "a click before 110 ticks is swallowed");
        assertEquals(1, count(PurchasePacket.class));

        game.tick(1);
        assertEquals(spin.entries().get(spin.winnerIndex()).label().getString(), cardUnderSelector());
        game.tick(79);
        assertTrue(shows("Click to continue"));
        game.tick(1);
        assertFalse(shows("Loot Spin"));
        assertTrue(shows(spin.message().getString()));
    }

    @Test
    void clicksBesideTheListOrWithAnotherButtonBuyNothing() {
        giveCoins(500);
        press(GLFW.GLFW_KEY_O);
        game.client.mouseClicked(406, 90, 1); // the rare Buy button, right mouse button

        // 54 px down the rare Buy button spans y 26..46, its top above the list, which starts at 39
        game.client.mouseScrolled(240, 135, -3);
        // y 35 lies inside the scrolled button's 26..46 span but above the list's 39 edge.
        game.client.mouseClicked(420, 35, 0);

        assertEquals(0, count(PurchasePacket.class));
        assertEquals(500, game.data().zombieCoins());
    }

    @Test
    void tooFewCoinsShowsNotEnoughZombieCoins() {
        // 49 coins is one short of the rare price, so the purchase is refused and the balance
        // stays 49.
        giveCoins(49);
        press(GLFW.GLFW_KEY_O);
        clickText("Buy");
        assertTrue(shows("Not enough Zombie Coins"));
        assertEquals(49, game.data().zombieCoins());
    }

    /** Saved as well: each request first reloads the quest data from the player's saved tag. */
    private void giveCoins(int coins) {
        game.data().addCoins(coins);
        PlayerQuestPersistence.save(game.player(), game.data());
    }

    private void press(int key) {
        game.client.pressKey(key);
        // ClientKeyEvents reads the mappings only on a client tick, so a press without a tick
        // opens nothing.
        game.client.tick();
    }

    private List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        // Renders whatever f_91080_ holds; with no screen open this fails instead of drawing
        // nothing.
        game.client.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.drawn();
    }

    private boolean shows(String text) {
        // The full content must match, since the prefix includes the closing quote and "at".
        return drawn().stream().anyMatch(line -> line.startsWith("text \"" + text + "\" at "));
    }

    /** Clicks just inside the first drawn text of that content. */
    private void clickText(String text) {
        for (String line : drawn()) {
            Matcher matcher = TEXT.matcher(line);
            if (matcher.matches() && matcher.group(1).equals(text)) {
                // The offsets move the click from the text's anchor into its glyphs. A missing
                // text throws with everything drawn, to help diagnose the failure.
                game.client.mouseClicked(Integer.parseInt(matcher.group(2)) + 3, Integer.parseInt(matcher.group(3)) + 4, 0);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not drawn: " + drawn());
    }

    /**
     * The strip's card labels are drawn at y 101, centred on their 62 px wide slots; the selector
     * stands at x 240, so the label of the card under it starts less than half a slot to its left.
     */
    private String cardUnderSelector() {
        // With 62 px slots, only one label start can fall in the 31 px window left of x 240. Two
        // matches or none throw instead of picking one.
        return drawn().stream().map(TEXT::matcher).filter(Matcher::matches)
                .filter(m -> m.group(3).equals("101") && Integer.parseInt(m.group(2)) > 240 - 31 && Integer.parseInt(m.group(2)) <= 240)
                .map(m -> m.group(1)).reduce((a, b) -> {
                    throw new AssertionError("two cards under the selector: " + a + ", " + b);
                }).orElseThrow(() -> new AssertionError("no card under the selector: " + drawn()));
    }

    private long count(Class<?> type) {
        // Counts messages of that type in received, so a swallowed click shows up as a count that
        // stays at 1.
        return game.received.stream().filter(type::isInstance).count();
    }
}
