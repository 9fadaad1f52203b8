/*
 * Draws a client-side quest menu with a category column on the left and a panel on the right for
 * the selected category, and handles left clicks and wheel scrolling on it. The render method
 * builds the layout from the screen size and draws the categories. It then asks one render method
 * per category for its panel, and each returns the item under the cursor (or ItemStack.f_41583_)
 * so that item's stack can be passed to graphics last. The click and scroll handlers rebuild the
 * same rectangles from panelBounds(), so any layout change must be repeated in them. Fresh server
 * data comes in through updateState, which also ends a pending reward claim.
 */
package de.draleza.quests.client;

import de.draleza.quests.network.ExtractionQuestEntry;
import de.draleza.quests.network.MeleeQuestEntry;
import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.ScreenView;
import de.draleza.quests.network.WeaponQuestEntry;
import de.draleza.quests.quest.QuestCategory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class QuestScreen extends ApocalypseScreen {
    /**
     * Every scrolling list (weapons, melee, extraction) uses these card sizes, so the row and
     * content-height maths below assume a 29-pixel step for all three lists.
     */
    private static final int WEAPON_CARD_HEIGHT = 26;
    private static final int WEAPON_CARD_GAP = 3;
    private static final int WEAPON_CARD_STEP = WEAPON_CARD_HEIGHT + WEAPON_CARD_GAP;

    /**
     * Replaced as a whole by updateState. Every render and click reads the latest copy, so nothing
     * here caches values from it.
     */
    private ClientQuestState state;
    private QuestCategory selectedCategory = QuestCategory.ZOMBIES;
    /**
     * Message shown along the bottom of the panel. It is null until a non-empty update message
     * arrives, and is cleared on a category switch or a new claim.
     */
    private Component status;
    /**
     * Set when a claim is sent and cleared only by updateState. While it is true the claim button
     * shows the waiting label and further clicks on it are ignored.
     */
    private boolean waitingForClaim;
    /**
     * Each list keeps its own pixel offset, so switching categories and back returns to the same
     * position. The offset is bounded again on every render because the list length can change
     * between updates.
     */
    private int weaponScroll;
    private int meleeScroll;
    private int extractionScroll;

    public QuestScreen(ClientQuestState state) {
        super(Component.m_237115_("screen.project_zombie_escape_quests.title"));
        this.state = state;
    }

    /**
     * Package-private read access to the latest state, for code in the same package.
     */
    ClientQuestState currentState() {
        return state;
    }

    /**
     * The message only replaces the status when its text is non-empty. An update with an empty
     * message keeps whatever status was already on screen.
     */
    public void updateState(ClientQuestState state, Component message) {
        this.state = state;
        this.waitingForClaim = false;
        if (!message.getString().isEmpty()) {
            status = message;
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackdrop(graphics);
        Bounds panel = panelBounds();
        drawPanel(graphics, panel, 0xFF551519);
        drawCenteredFit(graphics, this.f_96539_, this.f_96543_ / 2, panel.y + 8, panel.width - 170, TEXT, 1.15F);

        graphics.m_280614_(
                this.f_96547_,
                Component.m_237110_("screen.project_zombie_escape_quests.coins", state.zombieCoins()),
                panel.x + 9,
                panel.y + 10,
                GOLD,
                false
        );

        Bounds shopButton = shopButton(panel);
        drawButton(graphics, shopButton, Component.m_237115_("screen.project_zombie_escape_quests.open_shop"), shopButton.contains(mouseX, mouseY), true, RED);

        // The content band starts 31 pixels below the panel top, clearing the title and shop
        // button row, and stops 22 above the bottom, leaving room for the status line drawn at
        // bottom minus 15.
        int contentTop = panel.y + 31;
        int contentBottom = panel.bottom() - 22;
        int categoryWidth = clamp(panel.width / 4, 82, 136);
        Bounds categories = new Bounds(panel.x + 7, contentTop, categoryWidth, Math.max(60, contentBottom - contentTop));
        Bounds questArea = new Bounds(categories.right() + 7, contentTop, Math.max(80, panel.right() - categories.right() - 14), Math.max(60, contentBottom - contentTop));

        renderCategories(graphics, categories, mouseX, mouseY);
        // Only the three list categories can return a real item. Zombies and more-coins always
        // return ItemStack.f_41583_, so the hover step below has nothing to show for them.
        ItemStack hoveredItem = switch (selectedCategory) {
            case ZOMBIES -> renderZombieQuest(graphics, questArea, mouseX, mouseY);
            case WEAPONS -> renderWeapons(graphics, questArea, mouseX, mouseY);
            case MELEE -> renderMeleeWeapons(graphics, questArea, mouseX, mouseY);
            case EXTRACTION -> renderExtractionTasks(graphics, questArea, mouseX, mouseY);
            case MORE_COINS -> renderMoreCoins(graphics, questArea);
        };

        if (status != null) {
            drawCenteredFit(graphics, status, panel.centerX(), panel.bottom() - 15, panel.width - 16, GOLD, 0.86F);
        }
        // Done after all other drawing so the hovered item's stack is handled on top of the cards
        // and status line.
        if (!hoveredItem.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hoveredItem, mouseX, mouseY);
        }
    }

    private void renderCategories(GuiGraphics graphics, Bounds categories, int mouseX, int mouseY) {
        graphics.m_280509_(categories.x, categories.y, categories.right(), categories.bottom(), 0xD60E1013);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.project_zombie_escape_quests.categories"), categories.x + 7, categories.y + 7, MUTED, false);
        QuestCategory[] categoryValues = QuestCategory.values();
        // Button slots come from the enum order: index 0 sits 24 pixels below the column top and
        // each next button is 30 lower, giving 26-pixel buttons with 4-pixel gaps. Adding a
        // category adds a slot here and in the click handler alike.
        for (int index = 0; index < categoryValues.length; index++) {
            QuestCategory category = categoryValues[index];
            Bounds button = categoryButton(categories, index);
            boolean selected = selectedCategory == category;
            boolean hovered = button.contains(mouseX, mouseY);
            graphics.m_280509_(button.x, button.y, button.right(), button.bottom(), selected ? 0xFF741E22 : hovered ? 0xFF4D1A1D : 0xFF251113);
            graphics.m_280509_(button.x, button.y, button.x + 3, button.bottom(), selected ? RED : 0xFF653136);
            graphics.m_280480_(new ItemStack(category.icon()), button.x + 6, button.y + 5);
            // The label is centred 9 pixels right of the button centre and limited to width minus
            // 30, so it stays clear of the item icon drawn at x+6.
            drawCenteredFit(graphics, category.displayName(), button.x + button.width / 2 + 9, button.y + 9, button.width - 30, selected ? TEXT : MUTED, 1.0F);
        }
    }

    /**
     * Returns no hover item because the zombie panel draws no item cards.
     */
    private ItemStack renderZombieQuest(GuiGraphics graphics, Bounds area, int mouseX, int mouseY) {
        graphics.m_280509_(area.x, area.y, area.right(), area.bottom(), CARD);
        graphics.m_280509_(area.x, area.y, area.right(), area.y + 3, state.questlineComplete() ? GOLD : RED);
        graphics.m_280480_(new ItemStack(QuestCategory.ZOMBIES.icon()), area.x + 10, area.y + 11);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("quest.project_zombie_escape_quests.zombie_hunter"), area.x + 33, area.y + 11, TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.project_zombie_escape_quests.zombie_reward_rule"), area.x + 33, area.y + 23, MUTED, false);

        int descriptionY = area.y + 40;
        List<FormattedCharSequence> descriptionLines = this.f_96547_.m_92923_(
                Component.m_237115_("quest.project_zombie_escape_quests.zombie_hunter.description"),
                Math.max(60, area.width - 20)
        );
        // Allows one line per 9 pixels of height beyond 108, between 1 and 3 lines. With area
        // height 150, (150-108)/9 = 4, capped to 3. With height 100 the division gives 0 (Java
        // truncates toward zero), raised to 1. Extra wrapped lines are dropped.
        int maximumDescriptionLines = Math.max(1, Math.min(3, (area.height - 108) / 9));
        for (int index = 0; index < Math.min(maximumDescriptionLines, descriptionLines.size()); index++) {
            graphics.m_280649_(this.f_96547_, descriptionLines.get(index), area.x + 10, descriptionY + index * 9, MUTED, false);
        }

        // The progress line goes 7 pixels below the description slots but never above area.y+70.
        // With 3 description lines it lands at area.y+40+27+7 = area.y+74.
        int progressY = Math.max(descriptionY + maximumDescriptionLines * 9 + 7, area.y + 70);
        Component progressText = state.questlineComplete()
                ? Component.m_237115_("screen.project_zombie_escape_quests.completed")
                : Component.m_237110_(
                        "screen.project_zombie_escape_quests.progress",
                        state.currentKills(),
                        state.killTarget()
                );
        graphics.m_280614_(this.f_96547_, progressText, area.x + 10, progressY, state.rewardReady() || state.questlineComplete() ? GOLD : TEXT, false);

        int barY = progressY + 13;
        int barWidth = Math.max(20, area.width - 20);
        graphics.m_280509_(area.x + 10, barY, area.x + 10 + barWidth, barY + 7, 0xFF28282D);
        // A finished questline shows a full bar. Otherwise, for example, 3 kills of a 10 target
        // give 0.3, so a 200-wide bar fills 60 pixels. Math.max(1, ...) keeps a zero target from
        // dividing by zero, and Math.min stops kills above the target from overflowing the bar.
        float progress = state.questlineComplete()
                ? 1.0F
                : Math.min(1.0F, (float) state.currentKills() / Math.max(1, state.killTarget()));
        graphics.m_280509_(area.x + 10, barY, area.x + 10 + Math.round(barWidth * progress), barY + 7, state.rewardReady() || state.questlineComplete() ? GOLD : RED);

        // The claim button only exists while a reward is ready. Its label shows the pending
        // completion count and coin total, or the waiting label after a click. Otherwise, a
        // finished questline shows its notice at area.bottom()-30, inside the slot the button
        // would take.
        if (state.rewardReady()) {
            Bounds claim = claimButton(area);
            Component claimLabel = waitingForClaim
                    ? Component.m_237115_("screen.project_zombie_escape_quests.waiting")
                    : Component.m_237110_(
                            "screen.project_zombie_escape_quests.claim_many",
                            state.pendingZombieCompletions(),
                            state.pendingZombieRewardCoins()
                    );
            drawButton(graphics, claim, claimLabel, claim.contains(mouseX, mouseY), !waitingForClaim, state.questlineComplete() ? GOLD : RED);
        } else if (state.questlineComplete()) {
            drawCenteredFit(graphics, Component.m_237115_("screen.project_zombie_escape_quests.no_more_quests"), area.centerX(), area.bottom() - 30, area.width - 18, GOLD, 0.92F);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Static information panel. Every wrapped description line is drawn 11 pixels apart with no
     * line cap, and the first line is drawn in GOLD to stand out.
     */
    private ItemStack renderMoreCoins(GuiGraphics graphics, Bounds area) {
        graphics.m_280509_(area.x, area.y, area.right(), area.bottom(), CARD);
        graphics.m_280509_(area.x, area.y, area.right(), area.y + 3, GOLD);
        graphics.m_280480_(new ItemStack(QuestCategory.MORE_COINS.icon()), area.x + 10, area.y + 11);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("quest.project_zombie_escape_quests.more_coins_title"), area.x + 33, area.y + 11, TEXT, false);
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(
                Component.m_237115_("quest.project_zombie_escape_quests.more_coins_description"),
                Math.max(60, area.width - 20)
        );
        for (int index = 0; index < lines.size(); index++) {
            graphics.m_280649_(this.f_96547_, lines.get(index), area.x + 10, area.y + 43 + index * 11, index == 0 ? GOLD : MUTED, false);
        }
        return ItemStack.f_41583_;
    }

    private ItemStack renderWeapons(GuiGraphics graphics, Bounds area, int mouseX, int mouseY) {
        graphics.m_280509_(area.x, area.y, area.right(), area.bottom(), CARD);
        graphics.m_280509_(area.x, area.y, area.right(), area.y + 3, RED);
        graphics.m_280480_(new ItemStack(QuestCategory.WEAPONS.icon()), area.x + 9, area.y + 8);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("quest.project_zombie_escape_quests.weapons_title"), area.x + 31, area.y + 9, TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.project_zombie_escape_quests.weapon_progress", state.collectedWeapons(), state.totalWeapons()), area.x + 31, area.y + 21, MUTED, false);

        // The bonus box runs from area.y+35 and is 30 high, so the list starts at
        // bonus.bottom()+5, that is area.y+70. maximumWeaponScroll hardcodes that same offset, so
        // moving or resizing the box means changing both.
        Bounds bonus = new Bounds(area.x + 7, area.y + 35, area.width - 14, 30);
        graphics.m_280509_(bonus.x, bonus.y, bonus.right(), bonus.bottom(), state.allWeaponsBonusAwarded() ? 0xFF26341D : 0xFF2B1C0E);
        graphics.m_280509_(bonus.x, bonus.y, bonus.x + 3, bonus.bottom(), GOLD);
        drawCenteredFit(graphics, Component.m_237115_("quest.project_zombie_escape_quests.all_weapons"), bonus.centerX(), bonus.y + 5, bonus.width - 16, GOLD, 1.0F);
        Component bonusStatus = state.allWeaponsBonusAwarded()
                ? Component.m_237115_("screen.project_zombie_escape_quests.bonus_complete")
                : Component.m_237110_("screen.project_zombie_escape_quests.bonus_progress", state.collectedWeapons(), state.totalWeapons());
        drawCenteredFit(graphics, bonusStatus, bonus.centerX(), bonus.y + 17, bonus.width - 16, state.allWeaponsBonusAwarded() ? 0xFF98E777 : MUTED, 0.84F);

        int listTop = bonus.bottom() + 5;
        int listBottom = area.bottom() - 6;
        // An empty list shows a notice and returns early, skipping the scroll and scrollbar code.
        if (state.weapons().isEmpty()) {
            drawCenteredFit(graphics, Component.m_237115_("screen.project_zombie_escape_quests.no_weapons"), area.centerX(), listTop + 12, area.width - 16, MUTED, 0.9F);
            return ItemStack.f_41583_;
        }

        weaponScroll = Mth.m_14045_(weaponScroll, 0, maximumWeaponScroll(area));
        ItemStack hoveredWeapon = ItemStack.f_41583_;
        graphics.m_280588_(area.x + 5, listTop, area.right() - 5, listBottom);
        // Only rows that can touch the viewport are visited. See firstVisibleRow and
        // lastVisibleRow for the bounds.
        int firstVisible = firstVisibleRow(weaponScroll);
        int lastVisible = lastVisibleRow(weaponScroll, listBottom - listTop, state.weapons().size());
        for (int index = firstVisible; index < lastVisible; index++) {
            WeaponQuestEntry weapon = state.weapons().get(index);
            // Cards are laid out at fixed 29-pixel steps from listTop and moved up by the scroll
            // offset. At scroll 60, row 2 starts at listTop-2.
            int cardY = listTop - weaponScroll + index * WEAPON_CARD_STEP;
            Bounds card = new Bounds(area.x + 7, cardY, area.width - 14, WEAPON_CARD_HEIGHT);
            // Skips cards lying fully above or below the list area. Drawing is still limited to
            // the region set before the loop and reset after it.
            if (card.bottom() < listTop || card.y > listBottom) {
                continue;
            }
            int accent = weapon.completed() ? 0xFF78C85C : RED;
            graphics.m_280509_(card.x, card.y, card.right(), card.bottom(), weapon.completed() ? 0xE51B2918 : 0xE518191D);
            graphics.m_280509_(card.x, card.y, card.x + 3, card.bottom(), accent);
            graphics.m_280480_(weapon.icon(), card.x + 7, card.y + 5);
            // The right-hand column holds the reward label. The title is centred in the space
            // between the 31-pixel icon margin and that column: with card width 200 and
            // rewardWidth 42 the title space is 120 wide, centred at card.x+91. The reward label
            // is centred at card.right()-25.
            int rewardWidth = clamp(card.width / 5, 42, 70);
            Component questTitle = Component.m_237110_("quest.project_zombie_escape_quests.find_weapon", weapon.icon().m_41786_());
            drawCenteredFit(graphics, questTitle, card.x + 31 + Math.max(20, card.width - 38 - rewardWidth) / 2, card.y + 9, Math.max(30, card.width - 38 - rewardWidth), weapon.completed() ? 0xFFB8E4A7 : TEXT, 0.9F);
            Component rewardState = weapon.completed()
                    ? Component.m_237115_("screen.project_zombie_escape_quests.weapon_done")
                    : Component.m_237115_("screen.project_zombie_escape_quests.weapon_reward");
            drawCenteredFit(graphics, rewardState, card.right() - rewardWidth / 2 - 4, card.y + 9, rewardWidth - 5, weapon.completed() ? 0xFF98E777 : GOLD, 0.82F);
            if (card.contains(mouseX, mouseY)) {
                hoveredWeapon = weapon.icon();
            }
        }
        graphics.m_280618_();

        // The scrollbar is only drawn when the content is taller than the viewport.
        int maximumScroll = maximumWeaponScroll(area);
        if (maximumScroll > 0) {
            int trackX = area.right() - 4;
            int trackHeight = Math.max(10, listBottom - listTop);
            // Thumb length is in proportion to the visible part of the content, with at least 12
            // pixels. A 100-pixel track over 200 pixels of content gives a 50-pixel thumb, and
            // thumbY then moves linearly from listTop at scroll 0 to the track end at maximum
            // scroll.
            int thumbHeight = Math.max(12, trackHeight * trackHeight / Math.max(trackHeight, weaponContentHeight()));
            int thumbY = listTop + (trackHeight - thumbHeight) * weaponScroll / maximumScroll;
            graphics.m_280509_(trackX, listTop, trackX + 2, listBottom, 0xFF29292D);
            graphics.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbHeight, RED);
        }
        return hoveredWeapon;
    }

    /**
     * Total list height: each card plus its gap, without the gap after the last card. Four weapons
     * give 4*29-3 = 113 pixels, and an empty list gives -3, which the Math.max(0, ...) in the
     * maximum scroll turns into 0.
     */
    private int weaponContentHeight() {
        return state.weapons().size() * WEAPON_CARD_STEP - WEAPON_CARD_GAP;
    }

    /**
     * Same card list, clipping and scrollbar logic as renderWeapons, but without the bonus box.
     * The list therefore starts at area.y+37, the offset maximumMeleeScroll also uses, and the
     * accent is GOLD.
     */
    private ItemStack renderMeleeWeapons(GuiGraphics graphics, Bounds area, int mouseX, int mouseY) {
        graphics.m_280509_(area.x, area.y, area.right(), area.bottom(), CARD);
        graphics.m_280509_(area.x, area.y, area.right(), area.y + 3, GOLD);
        graphics.m_280480_(new ItemStack(QuestCategory.MELEE.icon()), area.x + 9, area.y + 8);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("quest.project_zombie_escape_quests.melee_title"), area.x + 31, area.y + 9, TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.project_zombie_escape_quests.melee_progress", state.collectedMeleeWeapons(), state.totalMeleeWeapons()), area.x + 31, area.y + 21, MUTED, false);

        int listTop = area.y + 37;
        int listBottom = area.bottom() - 6;
        if (state.meleeWeapons().isEmpty()) {
            drawCenteredFit(graphics, Component.m_237115_("screen.project_zombie_escape_quests.no_melee_weapons"), area.centerX(), listTop + 12, area.width - 16, MUTED, 0.9F);
            return ItemStack.f_41583_;
        }

        meleeScroll = Mth.m_14045_(meleeScroll, 0, maximumMeleeScroll(area));
        ItemStack hoveredWeapon = ItemStack.f_41583_;
        graphics.m_280588_(area.x + 5, listTop, area.right() - 5, listBottom);
        int firstVisible = firstVisibleRow(meleeScroll);
        int lastVisible = lastVisibleRow(meleeScroll, listBottom - listTop, state.meleeWeapons().size());
        for (int index = firstVisible; index < lastVisible; index++) {
            MeleeQuestEntry weapon = state.meleeWeapons().get(index);
            int cardY = listTop - meleeScroll + index * WEAPON_CARD_STEP;
            Bounds card = new Bounds(area.x + 7, cardY, area.width - 14, WEAPON_CARD_HEIGHT);
            if (card.bottom() < listTop || card.y > listBottom) {
                continue;
            }
            int accent = weapon.completed() ? 0xFF78C85C : GOLD;
            graphics.m_280509_(card.x, card.y, card.right(), card.bottom(), weapon.completed() ? 0xE51B2918 : 0xE51D1912);
            graphics.m_280509_(card.x, card.y, card.x + 3, card.bottom(), accent);
            graphics.m_280480_(weapon.icon(), card.x + 7, card.y + 5);
            int rewardWidth = clamp(card.width / 5, 42, 70);
            Component questTitle = Component.m_237110_("quest.project_zombie_escape_quests.find_melee_weapon", weapon.icon().m_41786_());
            drawCenteredFit(graphics, questTitle, card.x + 31 + Math.max(20, card.width - 38 - rewardWidth) / 2, card.y + 9, Math.max(30, card.width - 38 - rewardWidth), weapon.completed() ? 0xFFB8E4A7 : TEXT, 0.9F);
            Component rewardState = weapon.completed()
                    ? Component.m_237115_("screen.project_zombie_escape_quests.weapon_done")
                    : Component.m_237115_("screen.project_zombie_escape_quests.weapon_reward");
            drawCenteredFit(graphics, rewardState, card.right() - rewardWidth / 2 - 4, card.y + 9, rewardWidth - 5, weapon.completed() ? 0xFF98E777 : GOLD, 0.82F);
            if (card.contains(mouseX, mouseY)) {
                hoveredWeapon = weapon.icon();
            }
        }
        graphics.m_280618_();

        int maximumScroll = maximumMeleeScroll(area);
        if (maximumScroll > 0) {
            int trackX = area.right() - 4;
            int trackHeight = Math.max(10, listBottom - listTop);
            int thumbHeight = Math.max(12, trackHeight * trackHeight / Math.max(trackHeight, meleeContentHeight()));
            int thumbY = listTop + (trackHeight - thumbHeight) * meleeScroll / maximumScroll;
            graphics.m_280509_(trackX, listTop, trackX + 2, listBottom, 0xFF29292D);
            graphics.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbHeight, GOLD);
        }
        return hoveredWeapon;
    }

    private int meleeContentHeight() {
        return state.meleeWeapons().size() * WEAPON_CARD_STEP - WEAPON_CARD_GAP;
    }

    /**
     * Same list logic as the melee list, also starting at area.y+37 to match
     * maximumExtractionScroll. It uses its own accent colour for the bar, incomplete card edges
     * and scrollbar thumb.
     */
    private ItemStack renderExtractionTasks(GuiGraphics graphics, Bounds area, int mouseX, int mouseY) {
        int accentColor = 0xFF4CB4E7;
        graphics.m_280509_(area.x, area.y, area.right(), area.bottom(), CARD);
        graphics.m_280509_(area.x, area.y, area.right(), area.y + 3, accentColor);
        graphics.m_280480_(new ItemStack(QuestCategory.EXTRACTION.icon()), area.x + 9, area.y + 8);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("quest.project_zombie_escape_quests.extraction_title"), area.x + 31, area.y + 9, TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.project_zombie_escape_quests.extraction_progress", state.completedExtractionTasks(), state.totalExtractionTasks()), area.x + 31, area.y + 21, MUTED, false);

        int listTop = area.y + 37;
        int listBottom = area.bottom() - 6;
        if (state.extractionTasks().isEmpty()) {
            drawCenteredFit(graphics, Component.m_237115_("screen.project_zombie_escape_quests.no_extraction_items"), area.centerX(), listTop + 12, area.width - 16, MUTED, 0.9F);
            return ItemStack.f_41583_;
        }

        extractionScroll = Mth.m_14045_(extractionScroll, 0, maximumExtractionScroll(area));
        ItemStack hoveredItem = ItemStack.f_41583_;
        graphics.m_280588_(area.x + 5, listTop, area.right() - 5, listBottom);
        int firstVisible = firstVisibleRow(extractionScroll);
        int lastVisible = lastVisibleRow(extractionScroll, listBottom - listTop, state.extractionTasks().size());
        for (int index = firstVisible; index < lastVisible; index++) {
            ExtractionQuestEntry task = state.extractionTasks().get(index);
            int cardY = listTop - extractionScroll + index * WEAPON_CARD_STEP;
            Bounds card = new Bounds(area.x + 7, cardY, area.width - 14, WEAPON_CARD_HEIGHT);
            if (card.bottom() < listTop || card.y > listBottom) {
                continue;
            }
            int accent = task.completed() ? 0xFF78C85C : accentColor;
            graphics.m_280509_(card.x, card.y, card.right(), card.bottom(), task.completed() ? 0xE51B2918 : 0xE5142028);
            graphics.m_280509_(card.x, card.y, card.x + 3, card.bottom(), accent);
            graphics.m_280480_(task.icon(), card.x + 7, card.y + 5);
            // This column is a little wider than for weapons, to fit the longer reward label. The
            // title still centers in the rest of the card.
            int rewardWidth = clamp(card.width / 5, 46, 74);
            Component questTitle = Component.m_237110_("quest.project_zombie_escape_quests.craft_extraction_item", task.icon().m_41786_());
            drawCenteredFit(graphics, questTitle, card.x + 31 + Math.max(20, card.width - 38 - rewardWidth) / 2, card.y + 9, Math.max(30, card.width - 38 - rewardWidth), task.completed() ? 0xFFB8E4A7 : TEXT, 0.9F);
            Component rewardState = task.completed()
                    ? Component.m_237115_("screen.project_zombie_escape_quests.weapon_done")
                    : Component.m_237115_("screen.project_zombie_escape_quests.extraction_reward");
            drawCenteredFit(graphics, rewardState, card.right() - rewardWidth / 2 - 4, card.y + 9, rewardWidth - 5, task.completed() ? 0xFF98E777 : GOLD, 0.82F);
            if (card.contains(mouseX, mouseY)) {
                hoveredItem = task.icon();
            }
        }
        graphics.m_280618_();

        int maximumScroll = maximumExtractionScroll(area);
        if (maximumScroll > 0) {
            int trackX = area.right() - 4;
            int trackHeight = Math.max(10, listBottom - listTop);
            int thumbHeight = Math.max(12, trackHeight * trackHeight / Math.max(trackHeight, extractionContentHeight()));
            int thumbY = listTop + (trackHeight - thumbHeight) * extractionScroll / maximumScroll;
            graphics.m_280509_(trackX, listTop, trackX + 2, listBottom, 0xFF29292D);
            graphics.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbHeight, accentColor);
        }
        return hoveredItem;
    }

    private int extractionContentHeight() {
        return state.extractionTasks().size() * WEAPON_CARD_STEP - WEAPON_CARD_GAP;
    }

    /**
     * Index of the first row that can reach the top of the viewport: scroll 60 gives 60/29 = 2.
     */
    private int firstVisibleRow(int scroll) {
        return Math.max(0, scroll / WEAPON_CARD_STEP);
    }

    /**
     * Exclusive end index. It adds 2 so partly visible rows at both edges are covered, and caps at
     * the row count. Scroll 60, viewport 100 and 10 rows give (60+100)/29+2 = 7, so rows 2 to 6
     * are visited.
     */
    private int lastVisibleRow(int scroll, int viewportHeight, int rowCount) {
        return Math.min(rowCount, (scroll + Math.max(1, viewportHeight)) / WEAPON_CARD_STEP + 2);
    }

    private int maximumExtractionScroll(Bounds area) {
        // Rebuilds the viewport from the same offsets the extraction render uses (area.y+37 to
        // area.bottom()-6). Content shorter than the viewport gives a maximum of 0.
        int viewportHeight = Math.max(1, area.bottom() - 6 - (area.y + 37));
        return Math.max(0, extractionContentHeight() - viewportHeight);
    }

    private int maximumMeleeScroll(Bounds area) {
        int viewportHeight = Math.max(1, area.bottom() - 6 - (area.y + 37));
        return Math.max(0, meleeContentHeight() - viewportHeight);
    }

    private int maximumWeaponScroll(Bounds area) {
        // area.y+70 mirrors the list top below the weapon bonus box in renderWeapons.
        int listTop = area.y + 70;
        int listBottom = area.bottom() - 6;
        int viewportHeight = Math.max(1, listBottom - listTop);
        return Math.max(0, weaponContentHeight() - viewportHeight);
    }

    private Bounds panelBounds() {
        // The side margin grows with screen width, and the panel starts 7 pixels down and ends 7
        // pixels from the bottom. The 180 and 120 minimum sizes keep the layout usable on very
        // small windows, even if the panel then runs past the screen edge.
        int margin = clamp(this.f_96543_ / 30, 6, 18);
        return new Bounds(margin, 7, Math.max(180, this.f_96543_ - margin * 2), Math.max(120, this.f_96544_ - 14));
    }

    private Bounds shopButton(Bounds panel) {
        int width = clamp(panel.width / 5, 62, 96);
        return new Bounds(panel.right() - width - 7, panel.y + 6, width, 19);
    }

    private Bounds categoryButton(Bounds categories, int index) {
        return new Bounds(categories.x + 5, categories.y + 24 + index * 30, Math.max(64, categories.width - 10), 26);
    }

    /**
     * Placed 36 pixels above the area bottom. The click handler recomputes this from its own copy
     * of the area, so both must stay the same.
     */
    private Bounds claimButton(Bounds area) {
        int width = clamp(area.width - 20, 100, 230);
        return new Bounds(area.centerX() - width / 2, area.bottom() - 36, width, 20);
    }

    /**
     * Only the left button (0) is handled here; other buttons go straight to the superclass.
     * Checks run from shop button to categories to claim button, and the first hit consumes the
     * click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        Bounds panel = panelBounds();
        if (shopButton(panel).contains(mouseX, mouseY)) {
            playClick();
            ModNetwork.requestScreen(ScreenView.SHOP);
            return true;
        }

        int categoryWidth = clamp(panel.width / 4, 82, 136);
        // panel.height - 53 equals the render method's content height (panel bottom minus 22,
        // minus panel top plus 31), so button hit areas line up with what was drawn.
        Bounds categories = new Bounds(panel.x + 7, panel.y + 31, categoryWidth, Math.max(60, panel.height - 53));
        QuestCategory[] categoryValues = QuestCategory.values();
        for (int index = 0; index < categoryValues.length; index++) {
            if (categoryButton(categories, index).contains(mouseX, mouseY)) {
                selectedCategory = categoryValues[index];
                status = null;
                playClick();
                return true;
            }
        }

        Bounds area = new Bounds(categories.right() + 7, panel.y + 31, Math.max(80, panel.right() - categories.right() - 14), Math.max(60, panel.height - 53));
        // A claim click counts only on the zombie panel, while a reward is ready and no earlier
        // claim is waiting for a reply. This stops repeated clicks from sending more claim
        // requests before updateState clears the flag.
        if (selectedCategory == QuestCategory.ZOMBIES && state.rewardReady() && !waitingForClaim && claimButton(area).contains(mouseX, mouseY)) {
            waitingForClaim = true;
            status = null;
            playClick();
            ModNetwork.claimReward();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel input is only used by the three list categories. It returns true even when the
        // offset is already at a limit, so the event is consumed rather than passed on.
        if (selectedCategory == QuestCategory.WEAPONS || selectedCategory == QuestCategory.MELEE || selectedCategory == QuestCategory.EXTRACTION) {
            Bounds panel = panelBounds();
            int categoryWidth = clamp(panel.width / 4, 82, 136);
            // x of panel.x+14+categoryWidth and width of panel.width-categoryWidth-21 rebuild the
            // render method's quest area (categories.right()+7 and its matching width).
            Bounds area = new Bounds(panel.x + 14 + categoryWidth, panel.y + 31, Math.max(80, panel.width - categoryWidth - 21), Math.max(60, panel.height - 53));
            if (selectedCategory == QuestCategory.WEAPONS) {
                // Each wheel notch moves 24 pixels, rounded. A positive delta lowers the offset,
                // moving the list back toward its top.
                weaponScroll = Mth.m_14045_(weaponScroll - (int) Math.round(delta * 24.0), 0, maximumWeaponScroll(area));
            } else if (selectedCategory == QuestCategory.MELEE) {
                meleeScroll = Mth.m_14045_(meleeScroll - (int) Math.round(delta * 24.0), 0, maximumMeleeScroll(area));
            } else {
                extractionScroll = Mth.m_14045_(extractionScroll - (int) Math.round(delta * 24.0), 0, maximumExtractionScroll(area));
            }
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

}
