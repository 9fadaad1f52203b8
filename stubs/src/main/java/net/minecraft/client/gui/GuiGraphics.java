// Stand-in for Minecraft 1.20.1's GuiGraphics. It draws nothing: it records each text, item icon
// and tooltip with its on-screen position, leaving out what lies outside the scissor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    /** fill: colours are not recorded */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** fillGradient: colours are not recorded */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawText(font, text.getString(), x, y);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawText(font, text.text(), x, y);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        record("item " + stack.m_41786_().getString(), x, y, 16, 16);
    }

    /** renderTooltip: drawn above everything, so no scissor applies */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        drawn.add("tooltip \"" + stack.m_41786_().getString() + "\" at " + x + "," + y);
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        // Nested scissors are not intersected here; the real GuiGraphics clips to the overlap with
        // the enclosing scissor.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    /** disableScissor */
    public void m_280618_() {
        scissors.pop();
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    private int drawText(Font font, String text, int x, int y) {
        record("text \"" + text + "\"", x, y, font.width(text), Font.LINE_HEIGHT);
        return x + font.width(text);
    }

    private void record(String what, int x, int y, int width, int height) {
        float left = pose.screenX(x);
        float top = pose.screenY(y);
        float scale = pose.scale();
        int[] scissor = scissors.peek();
        if (scissor == null || left < scissor[2] && left + width * scale > scissor[0] && top < scissor[3] && top + height * scale > scissor[1]) {
            drawn.add(what + " at " + Math.round(left) + "," + Math.round(top));
        }
    }
}
