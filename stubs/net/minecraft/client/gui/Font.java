// Stand-in for Minecraft's Font: every glyph 6 pixels wide, lines split at word breaks.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence line) {
        return width(line.text());
    }

    /**
     * A word wider than maxWidth stays whole on its own line, and newlines are not honoured, while
     * Minecraft's Font breaks long words.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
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

    /** How text is layered against what is behind it. */
    public enum DisplayMode {
        POLYGON_OFFSET
    }
}
