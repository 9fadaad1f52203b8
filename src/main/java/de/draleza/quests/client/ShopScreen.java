/*
 * Draws the quest shop as a scrollable column of offer cards, each with a buy button, with a loot
 * spin popup drawn over it. A buy click records the offer as pending and sends a purchase through
 * ModNetwork. Every buy button stays disabled until updateState or startLootSpin arrives.
 * startLootSpin builds a strip of cards with the winner at a fixed slot. The per-step override
 * then advances spinTicks, which drives both the eased scroll used by drawing and the click
 * sounds, and after a hold finishLootSpin moves the result message into the status line.
 */
package de.draleza.quests.client;

import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.ScreenView;
import de.draleza.quests.shop.LootSpinResult;
import de.draleza.quests.shop.LootReward;
import de.draleza.quests.shop.LootTier;
import de.draleza.quests.shop.ShopCatalog;
import de.draleza.quests.shop.ShopOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Shop list with buy buttons, plus a full-screen loot spin popup that blocks all input while
 * it is active. Only one purchase can be pending at a time, tracked by waitingOfferId.
 */
public final class ShopScreen extends ApocalypseScreen {
    /**
     * Vertical space between offer cards; it is also added to the spin card width to give the spin
     * card spacing.
     */
    private static final int CARD_GAP = 4;

    /**
     * Latest state from the server; only its coin count is read here, and updateState replaces it.
     */
    private ClientQuestState state;
    /**
     * Status line under the list; null hides it. It is cleared on a new purchase or spin start,
     * and set again from a nonblank update message or a finished spin.
     */
    private Component status;
    /**
     * Offer id of the purchase in flight, or null when none is pending.
     */
    private String waitingOfferId;
    /**
     * Pixel offset of the offer list, clamped to the content overflow each time offerCards runs.
     */
    private int scrollOffset;
    /**
     * Spin being shown; non-null means the popup is open and all mouse input is swallowed.
     */
    private LootSpinResult activeSpin;
    private List<LootSpinResult.Entry> spinTrack = List.of();
    /**
     * Steps since the spin started, capped at duration plus hold.
     */
    private int spinTicks;
    /**
     * Index of the card last under the selector, so a click plays once per card passed; -1 makes
     * the first step click.
     */
    private int lastSpinCard = -1;

    public ShopScreen(ClientQuestState state) {
        super(Component.m_237115_("screen.project_zombie_escape_quests.shop_title"));
        this.state = state;
    }

    /**
     * An empty message keeps the previous status text, but the pending purchase is released either
     * way.
     */
    public void updateState(ClientQuestState state, Component message) {
        this.state = state;
        this.waitingOfferId = null;
        if (!message.getString().isEmpty()) {
            this.status = message;
        }
    }

    /**
     * Requires a nonempty entry list, since Random.nextInt throws on zero, and a winnerIndex
     * within that list.
     */
    public void startLootSpin(LootSpinResult spin) {
        this.activeSpin = spin;
        this.spinTicks = 0;
        this.lastSpinCard = -1;
        this.waitingOfferId = null;
        this.status = null;

        // Seeding from visualSeed makes the filler cards the same each time the same result is
        // shown.
        Random visualRandom = new Random(spin.visualSeed());
        List<LootSpinResult.Entry> track = new ArrayList<>(SPIN_TRACK_SIZE);
        for (int index = 0; index < SPIN_TRACK_SIZE; index++) {
            track.add(spin.entries().get(visualRandom.nextInt(spin.entries().size())));
        }
        // Slot 28 is where spinScroll stops, so putting the winner there makes the strip land on
        // it; the 4 slots after it fill the strip to the right of the selector.
        track.set(SPIN_TARGET_INDEX, spin.entries().get(spin.winnerIndex()));
        this.spinTrack = List.copyOf(track);
    }

    /**
     * Advances the spin one step per call and plays its sounds; nothing happens without an active
     * spin.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.activeSpin == null) {
            return;
        }

        // Counting stops at 190 (110 spin plus 80 hold), which is exactly where the spin closes.
        if (this.spinTicks < SPIN_DURATION_TICKS + SPIN_HOLD_TICKS) {
            this.spinTicks++;
        }

        // During the spin a click plays each time the card index under the selector changes; e.g.
        // scroll 130 gives card 2 (130/62). Fast early motion can pass several cards in one step
        // but gives one click.
        if (this.spinTicks <= SPIN_DURATION_TICKS) {
            int currentCard = (int) Math.floor(this.spinScroll(0.0F) / SPIN_CARD_SPACING);
            if (currentCard != this.lastSpinCard) {
                this.lastSpinCard = currentCard;
                this.playClick();
            }
        } else if (this.spinTicks == SPIN_DURATION_TICKS + 1) {
            this.playClick();
        } else if (this.spinTicks >= SPIN_DURATION_TICKS + SPIN_HOLD_TICKS) {
            this.finishLootSpin();
        }
    }

    /**
     * Draws the panel, coin count, quest button, clipped offer list and status line, then the
     * popup on top.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackdrop(graphics);
        Bounds panel = this.panelBounds();
        this.drawPanel(graphics, panel, 0xFF551519);

        this.drawCenteredFit(
                graphics,
                this.f_96539_,
                this.f_96543_ / 2,
                panel.y + 8,
                panel.width - 180,
                TEXT,
                1.15F
        );
        graphics.m_280614_(
                this.f_96547_,
                Component.m_237110_("screen.project_zombie_escape_quests.coins", this.state.zombieCoins()),
                panel.x + 9,
                panel.y + 10,
                GOLD,
                false
        );

        Bounds questButton = this.questButton(panel);
        this.drawButton(
                graphics,
                questButton,
                Component.m_237115_("screen.project_zombie_escape_quests.open_quests"),
                questButton.contains(mouseX, mouseY),
                true,
                RED
        );

        // The list area runs from 32 below the panel top to 25 above its bottom; the click handler
        // and maximumScroll use the same bounds.
        int listTop = panel.y + 32;
        int listBottom = panel.bottom() - 25;
        // Clips drawing to the list area so partly scrolled cards are cut at its edges; the call
        // after the loop ends the clip.
        graphics.m_280588_(panel.x + 5, listTop, panel.right() - 5, listBottom);
        for (OfferCard card : this.offerCards(panel, listTop, listBottom)) {
            // Cards wholly outside the list area are skipped.
            if (card.bounds.bottom() >= listTop && card.bounds.y <= listBottom) {
                this.renderOffer(graphics, card, mouseX, mouseY);
            }
        }
        graphics.m_280618_();

        // The not-enough-coins text is matched by its exact string to show in red; any other
        // status is gold.
        if (this.status != null) {
            this.drawCenteredFit(
                    graphics,
                    this.status,
                    panel.centerX(),
                    panel.bottom() - 16,
                    panel.width - 18,
                    this.status.getString().equals("Not enough Zombie Coins") ? 0xFFFF7474 : GOLD,
                    0.88F
            );
        }
        // Drawn last so its dark overlay covers the whole shop.
        if (this.activeSpin != null) {
            this.renderLootSpin(graphics, partialTick);
        }
    }

    private void renderOffer(GuiGraphics graphics, OfferCard card, int mouseX, int mouseY) {
        ShopOffer offer = card.offer;
        Bounds bounds = card.bounds;
        LootTier tier = offer.lootTier();
        // Loot offers use their tier color for the border, stripe and button; plain offers use
        // red.
        int accent = offer.randomLoot() ? tier.accentColor() : RED;
        graphics.m_280509_(
                bounds.x - 1,
                bounds.y - 1,
                bounds.right() + 1,
                bounds.bottom() + 1,
                offer.randomLoot() ? accent : 0xFF4C181B
        );
        graphics.m_280509_(
                bounds.x,
                bounds.y,
                bounds.right(),
                bounds.bottom(),
                offer.randomLoot() ? this.lootBackground(tier) : CARD
        );
        graphics.m_280509_(bounds.x, bounds.y, bounds.x + 3, bounds.bottom(), accent);

        // Centers the 16-pixel icon vertically but keeps it at least 2 below the card top.
        int iconY = bounds.y + Math.max(2, (bounds.height - 16) / 2);
        graphics.m_280480_(new ItemStack(offer.icon()), bounds.x + 8, iconY);

        Bounds buy = this.buyButton(bounds);
        int textX = bounds.x + 31;
        // Text fills the space from the icon column to the buy button, at least 34 wide; e.g. a
        // card at x 30 with its button at 380 gives 380-61-5=314.
        int textWidth = Math.max(34, buy.x - textX - 5);
        if (offer.randomLoot()) {
            this.renderLootContents(graphics, offer, bounds, textX, textWidth);
        } else {
            this.drawCenteredFit(
                    graphics,
                    offer.displayName(),
                    textX + textWidth / 2,
                    bounds.y + Math.max(3, bounds.height / 2 - 8),
                    textWidth,
                    TEXT,
                    1.0F
            );
            this.drawCenteredFit(
                    graphics,
                    Component.m_237110_("screen.project_zombie_escape_quests.price", offer.price()),
                    textX + textWidth / 2,
                    bounds.y + Math.max(13, bounds.height / 2 + 3),
                    textWidth,
                    MUTED,
                    0.84F
            );
        }

        // While any purchase is pending every buy button is drawn disabled, and only the pending
        // offer shows the waiting text.
        boolean waiting = this.waitingOfferId != null;
        Component buyText = offer.id().equals(this.waitingOfferId)
                ? Component.m_237115_("screen.project_zombie_escape_quests.waiting")
                : Component.m_237115_("screen.project_zombie_escape_quests.buy");
        this.drawButton(graphics, buy, buyText, buy.contains(mouseX, mouseY), !waiting, accent);
    }

    private void renderLootContents(GuiGraphics graphics, ShopOffer offer, Bounds bounds, int textX, int textWidth) {
        LootTier tier = offer.lootTier();
        this.drawCenteredFit(graphics, offer.displayName(), textX + textWidth / 2, bounds.y + 5, textWidth, tier.accentColor(), 1.0F);
        this.drawCenteredFit(
                graphics,
                Component.m_237110_("screen.project_zombie_escape_quests.price", offer.price()),
                textX + textWidth / 2,
                bounds.y + 16,
                textWidth,
                MUTED,
                0.80F
        );

        // Rewards fill two columns, left then right in each row; e.g. index 3 goes to column 1,
        // row 1, at 43 below the card top.
        List<LootReward> rewards = tier.rewards();
        int columnWidth = Math.max(25, textWidth / 2);
        for (int index = 0; index < rewards.size(); index++) {
            int column = index % 2;
            int row = index / 2;
            int centerX = textX + column * columnWidth + columnWidth / 2;
            this.drawCenteredFit(graphics, tier.chanceLabel(rewards.get(index)), centerX, bounds.y + 31 + row * 12, columnWidth - 4, tier.accentColor(), 0.72F);
        }
    }

    /**
     * Each tier gets a dark tinted card background; the switch has no default, so every tier must
     * be listed.
     */
    private int lootBackground(LootTier tier) {
        return switch (tier) {
            case RARE -> 0xF0111A25;
            case EPIC -> 0xF022132B;
            case LEGENDARY -> 0xF0281B0D;
        };
    }

    /**
     * Popup size follows the screen within fixed limits; e.g. a 480 by 270 screen gives 456 by
     * 178, since height 226 is capped at 178.
     */
    private void renderLootSpin(GuiGraphics graphics, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xE3000000);
        int popupWidth = clamp(this.f_96543_ - 24, 220, 560);
        int popupHeight = clamp(this.f_96544_ - 44, 124, 178);
        Bounds popup = new Bounds(this.f_96543_ / 2 - popupWidth / 2, this.f_96544_ / 2 - popupHeight / 2, popupWidth, popupHeight);
        this.drawPanel(graphics, popup, 0xFFFFA928);

        this.drawCenteredFit(
                graphics,
                Component.m_237115_("screen.project_zombie_escape_quests.loot_spin_title"),
                popup.centerX(),
                popup.y + 9,
                popup.width - 20,
                GOLD,
                1.2F
        );

        int stripTop = popup.y + 30;
        // The strip is at most 70 tall and leaves 35 at the bottom for the footer lines.
        int stripBottom = Math.min(popup.bottom() - 35, stripTop + 70);
        graphics.m_280509_(popup.x + 8, stripTop, popup.right() - 8, stripBottom, 0xF00B0B0E);
        graphics.m_280588_(popup.x + 9, stripTop + 1, popup.right() - 9, stripBottom - 1);

        double scroll = this.spinScroll(partialTick);
        for (int index = 0; index < this.spinTrack.size(); index++) {
            LootSpinResult.Entry entry = this.spinTrack.get(index);
            // Card i sits centered under the selector when the scroll equals i times 62, so at the
            // full scroll of 1736 the winner in slot 28 is under it.
            int x = (int) Math.round(popup.centerX() - SPIN_CARD_WIDTH / 2.0 + index * SPIN_CARD_SPACING - scroll);
            // Cards fully outside the strip are skipped.
            if (x + SPIN_CARD_WIDTH < popup.x + 8 || x > popup.right() - 8) {
                continue;
            }
            int cardBottom = stripBottom - 5;
            graphics.m_280509_(x, stripTop + 4, x + SPIN_CARD_WIDTH, cardBottom, 0xFF21171A);
            graphics.m_280509_(x, stripTop + 4, x + SPIN_CARD_WIDTH, stripTop + 7, RED);
            this.drawCenteredFit(graphics, entry.label(), x + SPIN_CARD_WIDTH / 2, stripTop + 25, SPIN_CARD_WIDTH - 4, TEXT, 0.76F);
        }
        graphics.m_280618_();

        int selectorX = popup.centerX();
        graphics.m_280509_(selectorX - 1, stripTop - 2, selectorX + 1, stripBottom + 2, GOLD);
        graphics.m_280509_(selectorX - 4, stripTop - 2, selectorX + 5, stripTop + 1, GOLD);
        graphics.m_280509_(selectorX - 4, stripBottom - 1, selectorX + 5, stripBottom + 2, GOLD);

        // The result message shows as soon as the scroll stops, through the hold, which is also
        // when a click can close the popup early.
        boolean finished = this.spinTicks >= SPIN_DURATION_TICKS;
        Component footer = finished
                ? this.activeSpin.message()
                : Component.m_237115_("screen.project_zombie_escape_quests.loot_spinning");
        this.drawCenteredFit(
                graphics,
                footer,
                popup.centerX(),
                popup.bottom() - 26,
                popup.width - 20,
                finished ? GOLD : MUTED,
                finished ? 1.0F : 0.86F
        );
        if (finished) {
            this.drawCenteredFit(
                    graphics,
                    Component.m_237115_("screen.project_zombie_escape_quests.spin_continue"),
                    popup.centerX(),
                    popup.bottom() - 13,
                    popup.width - 20,
                    MUTED,
                    0.75F
            );
        }
    }

    // Quartic ease-out from the first card to the winning card.
    private double spinScroll(float partialTick) {
        // Progress is clamped to 0..1, so steps past the end keep the strip still; e.g. step 55
        // gives progress 0.5, eased to 1-0.5^4=0.9375, already 1627.5 of the 1736 pixels.
        double progress = Mth.m_14008_((this.spinTicks + partialTick) / (double) SPIN_DURATION_TICKS, 0.0D, 1.0D);
        double eased = 1.0D - Math.pow(1.0D - progress, 4.0D);
        return eased * SPIN_TARGET_INDEX * SPIN_CARD_SPACING;
    }

    /**
     * Guarded because both the step timer and a click can reach it.
     */
    private void finishLootSpin() {
        if (this.activeSpin == null) {
            return;
        }
        this.status = this.activeSpin.message();
        this.activeSpin = null;
        this.spinTrack = List.of();
    }

    private Bounds panelBounds() {
        // E.g. a 600-wide screen gives a margin of 20 clamped to 18 and a 564-wide panel; the
        // width never drops below 180 nor the height below 120.
        int margin = clamp(this.f_96543_ / 30, 6, 18);
        return new Bounds(margin, 7, Math.max(180, this.f_96543_ - margin * 2), Math.max(120, this.f_96544_ - 14));
    }

    private Bounds questButton(Bounds panel) {
        // E.g. a 564-wide panel gives 112, capped at 96.
        int buttonWidth = clamp(panel.width / 5, 62, 96);
        return new Bounds(panel.right() - buttonWidth - 7, panel.y + 6, buttonWidth, 19);
    }

    /**
     * Rebuilds card positions from the catalog on every call; drawing and clicks both call it, so
     * hit tests match what was drawn. It also clamps scrollOffset, so a resize that shrinks the
     * overflow pulls the list back.
     */
    private List<OfferCard> offerCards(Bounds panel, int listTop, int listBottom) {
        int available = Math.max(30, listBottom - listTop);
        int contentHeight = this.offerContentHeight();
        int maxScroll = Math.max(0, contentHeight - available);
        this.scrollOffset = Mth.m_14045_(this.scrollOffset, 0, maxScroll);
        List<OfferCard> cards = new ArrayList<>();
        int y = listTop + 2 - this.scrollOffset;
        for (ShopOffer offer : ShopCatalog.all()) {
            // Plain offers are a fixed 32 tall; loot offers grow with their outcome rows.
            int cardHeight = offer.randomLoot() ? this.lootCardHeight(offer) : 32;
            cards.add(new OfferCard(offer, new Bounds(panel.x + 8, y, panel.width - 16, cardHeight)));
            y += cardHeight + CARD_GAP;
        }
        return cards;
    }

    private Bounds buyButton(Bounds card) {
        int width = clamp(card.width / 5, 48, 76);
        // E.g. a 32-tall card gives a height of 26, capped at 20, placed 6 below the card top.
        int height = Math.min(20, Math.max(16, card.height - 6));
        return new Bounds(card.right() - width - 6, card.y + (card.height - height) / 2, width, height);
    }

    /**
     * Must use the same list top and bottom as drawing and clicks, or the wheel would stop at a
     * different limit than the one offerCards applies.
     */
    private int maximumScroll(Bounds panel) {
        int listTop = panel.y + 32;
        int listBottom = panel.bottom() - 25;
        int available = Math.max(30, listBottom - listTop);
        return Math.max(0, this.offerContentHeight() - available);
    }

    private int offerContentHeight() {
        int height = 0;
        for (ShopOffer offer : ShopCatalog.all()) {
            height += offer.randomLoot() ? this.lootCardHeight(offer) : 32;
        }
        // Gaps fall only between cards; e.g. cards of 32, 32 and 75 give 139+8=147. An empty
        // catalog gives -4, which the callers' max with 0 turns into no scroll.
        return height + CARD_GAP * (ShopCatalog.all().size() - 1);
    }

    private int lootCardHeight(ShopOffer offer) {
        // Two outcomes per row, rounded up: 5 outcomes give 3 rows and a height of 39+36=75.
        int rows = (offer.lootTier().outcomeCount() + 1) / 2;
        return 39 + rows * 12;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Every click is consumed while the popup is open; a left click closes it only once the
        // scroll has stopped.
        if (this.activeSpin != null) {
            if (button == 0 && this.spinTicks >= SPIN_DURATION_TICKS) {
                this.finishLootSpin();
            }
            return true;
        }
        // Only the left button buys or switches screens.
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        Bounds panel = this.panelBounds();
        if (this.questButton(panel).contains(mouseX, mouseY)) {
            this.playClick();
            ModNetwork.requestScreen(ScreenView.QUESTS);
            return true;
        }

        // Blocks a second purchase until updateState or startLootSpin clears the pending one.
        if (this.waitingOfferId != null) {
            return true;
        }

        int listTop = panel.y + 32;
        int listBottom = panel.bottom() - 25;
        // Clicks outside the list area are not tested against cards, even where a scrolled card's
        // bounds reach past it.
        if (mouseY < listTop || mouseY >= listBottom) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        for (OfferCard card : this.offerCards(panel, listTop, listBottom)) {
            if (this.buyButton(card.bounds).contains(mouseX, mouseY)) {
                this.waitingOfferId = card.offer.id();
                this.status = null;
                this.playClick();
                // A fresh random UUID is sent with each click.
                ModNetwork.purchase(card.offer.id(), UUID.randomUUID());
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel input is swallowed while the popup is open.
        if (this.activeSpin != null) {
            return true;
        }
        Bounds panel = this.panelBounds();
        int maximum = this.maximumScroll(panel);
        if (maximum > 0) {
            // Each unit of wheel delta moves the list 18 pixels; a positive delta lowers the
            // offset and scrolls toward the top.
            this.scrollOffset = Mth.m_14045_(this.scrollOffset - (int) Math.round(delta * 18.0D), 0, maximum);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private record OfferCard(ShopOffer offer, Bounds bounds) {
    }

    /**
     * The spin scrolls for 110 steps, then holds for 80 before closing.
     */
    private static final int SPIN_DURATION_TICKS = 110;
    private static final int SPIN_HOLD_TICKS = 80;
    private static final int SPIN_TRACK_SIZE = 33;
    /**
     * The winner slot 28 must stay below the track size 33, or startLootSpin's set call fails.
     */
    private static final int SPIN_TARGET_INDEX = 28;
    private static final int SPIN_CARD_WIDTH = 58;
    /**
     * 62 pixels between the starts of neighbouring spin cards.
     */
    private static final int SPIN_CARD_SPACING = SPIN_CARD_WIDTH + CARD_GAP;
}
