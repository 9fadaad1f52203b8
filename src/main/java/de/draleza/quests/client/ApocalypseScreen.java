/*
 * Base class for the mod's screens. It supplies a shared palette of packed 0xAARRGGBB colours and
 * drawing helpers that subclasses call from their own rendering. Bounds holds one rectangle that
 * can serve both for drawing and for mouse hit tests, and drawButton hands its label to
 * drawCenteredFit so that long text shrinks to fit.
 */
package de.draleza.quests.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

abstract class ApocalypseScreen extends Screen {
    protected static final int TEXT = 0xFFF0E9E5;
    protected static final int MUTED = 0xFFAAA09A;
    protected static final int RED = 0xFFB52A30;
    protected static final int DARK_RED = 0xFF5A1519;
    protected static final int PANEL = 0xF20B0C0F;
    protected static final int CARD = 0xF018191D;
    protected static final int GOLD = 0xFFFFC44D;

    protected ApocalypseScreen(Component title) {
        super(title);
    }

    public boolean m_7043_() {
        return false;
    }

    protected void renderBackdrop(GuiGraphics graphics) {
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xFF050608, 0xFF160708);
        // This second gradient covers only the top third, with at least one row so a very short
        // screen still gets a band, and fades from a red tint at alpha 0x99 to fully clear.
        graphics.m_280024_(0, 0, this.f_96543_, Math.max(1, this.f_96544_ / 3), 0x992B090B, 0x002B090B);

        // Faint horizontal scanlines
        for (int y = 0; y < this.f_96544_; y += 9) {
            graphics.m_280509_(0, y, this.f_96543_, y + 1, 0x12000000);
        }

        // Each side band is one twelfth of the width but never narrower than 15 columns; a
        // 240-wide screen gets 20.
        int vignette = Math.max(15, this.f_96543_ / 12);
        // The gradient fill runs top to bottom, so each band is filled a column at a time, opaque at
        // the edge and clear toward the middle.
        for (int x = 0; x < vignette; x++) {
            // The arithmetic runs before the shift, so the result is an alpha byte over black:
            // with a band of 20, column 0 gets 181, column 10 gets 90 and column 19 gets 9.
            int shade = 0xB5 * (vignette - x) / vignette << 24;
            graphics.m_280509_(x, 0, x + 1, this.f_96544_, shade);
            graphics.m_280509_(this.f_96543_ - x - 1, 0, this.f_96543_ - x, this.f_96544_, shade);
        }
    }

    /**
     * Order matters: the first fill reaches one pixel past every side, the panel fill covers all
     * but that one-pixel border ring, and the red strip then overlays the panel's top two rows.
     */
    protected void drawPanel(GuiGraphics graphics, Bounds bounds, int border) {
        graphics.m_280509_(bounds.x - 1, bounds.y - 1, bounds.right() + 1, bounds.bottom() + 1, border);
        graphics.m_280509_(bounds.x, bounds.y, bounds.right(), bounds.bottom(), PANEL);
        graphics.m_280509_(bounds.x, bounds.y, bounds.right(), bounds.y + 2, RED);
    }

    protected void drawButton(
        GuiGraphics graphics,
        Bounds bounds,
        Component label,
        boolean hovered,
        boolean enabled,
        int accent
    ) {
        // Disabled takes precedence over hovered, so a hovered disabled button stays grey.
        int background = !enabled ? 0xFF29272A : hovered ? 0xFF8C2429 : DARK_RED;
        graphics.m_280509_(bounds.x, bounds.y, bounds.right(), bounds.bottom(), background);
        graphics.m_280509_(bounds.x, bounds.y, bounds.right(), bounds.y + 1, enabled ? accent : 0xFF555055);
        // The label sits half of the height left over after 8 pixels below the top (6 down on a
        // 20-high button), is limited to the width minus 6, and is never scaled above 1.
        drawCenteredFit(
            graphics,
            label,
            bounds.centerX(),
            bounds.y + (bounds.height - 8) / 2,
            bounds.width - 6,
            enabled ? TEXT : MUTED,
            1.0F
        );
    }

    /** Draws text centered on centerX, scaled down so it fits within maxWidth. */
    protected void drawCenteredFit(
        GuiGraphics graphics,
        Component text,
        int centerX,
        int y,
        int maxWidth,
        int color,
        float preferredScale
    ) {
        // Measuring at least 1 keeps the division below from dividing by zero on empty text.
        int textWidth = Math.max(1, this.f_96547_.m_92852_(text));
        // The preferred scale can only be lowered: text 120 wide with maxWidth 90 gets 0.75, while
        // text 60 wide keeps the preferred scale.
        float scale = Math.min(preferredScale, (float) maxWidth / textWidth);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // The half-width offset is applied in scaled space after the translation to centerX, so
        // the text's middle lands on centerX at any scale.
        graphics.m_280614_(this.f_96547_, text, -textWidth / 2, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    protected void playClick() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_()
                .m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }
    }

    protected static int clamp(int value, int min, int max) {
        return Mth.m_14045_(value, min, max);
    }

    protected static final class Bounds {
        final int x;
        final int y;
        final int width;
        final int height;

        Bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        int right() {
            return this.x + this.width;
        }

        int bottom() {
            return this.y + this.height;
        }

        int centerX() {
            // Integer division rounds odd widths down: x 10 with width 21 gives 20.
            return this.x + this.width / 2;
        }

        boolean contains(double mouseX, double mouseY) {
            // Left and top edges are inside, right and bottom edges outside, so x 10 with width 20
            // covers 10 up to but not including 30, and two touching bounds never both claim their
            // shared edge.
            return mouseX >= this.x && mouseX < this.right() && mouseY >= this.y && mouseY < this.bottom();
        }
    }
}
