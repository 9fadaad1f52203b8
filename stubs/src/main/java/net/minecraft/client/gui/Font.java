// Stand-in for Minecraft 1.20.1's Font: 6 px a character, 9 px a line, wrapping on spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int LINE_HEIGHT = 9;

    public int width(String text) {
        // Every character counts 6 px here; the real Font measures each glyph.
        return 6 * text.length();
    }

    /** width */
    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** split: the text wrapped into lines of at most maxWidth, breaking between words */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(new FormattedCharSequence(line.toString()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }
}
