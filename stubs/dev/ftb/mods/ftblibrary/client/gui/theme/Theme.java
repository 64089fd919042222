// Stand-in for FTB Library's Theme: text measures through the font; drawing text records it.
package dev.ftb.mods.ftblibrary.client.gui.theme;

import dev.ftb.mods.ftblibrary.client.gui.widget.WidgetType;
import dev.ftb.mods.ftblibrary.icon.Color4I;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.FormattedText;

public class Theme {
    public static final Theme DEFAULT = new Theme();
    private static final Font FONT = new Font();

    private static String plain(Object text) {
        return text instanceof FormattedText formatted ? formatted.getString() : String.valueOf(text);
    }

    public Color4I getContentColor(WidgetType type) {
        return Color4I.WHITE;
    }

    public int getFontHeight() {
        return 9;
    }

    public int getStringWidth(Object text) {
        return FONT.width(plain(text));
    }

    public FormattedText trimStringToWidth(FormattedText text, int width) {
        String s = text.getString();
        return FormattedText.of(s.substring(0, Math.min(s.length(), width / Font.CHAR_WIDTH)));
    }

    /**
     * Colour and flags are ignored here and only the plain text is recorded, whereas FTB Library's
     * Theme draws the text with the font.
     */
    public int drawString(GuiGraphicsExtractor graphics, Object text, int x, int y, Color4I color, int flags) {
        graphics.text(plain(text));
        return x + getStringWidth(text);
    }
}
