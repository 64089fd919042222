// Stand-in for FTB Library's TextField: one line of text, at most maxWidth wide.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.theme.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TextField extends Widget {
    private Component text = Component.empty();
    private int maxWidth = Integer.MAX_VALUE;

    public TextField(Panel parent) {
        super(parent);
    }

    public TextField setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Text is never wrapped here, while FTB Library's TextField splits it into lines that fit
     * maxWidth.
     */
    public TextField setText(Component text) {
        this.text = text;
        setSize(Math.min(maxWidth, Theme.DEFAULT.getStringWidth(text)), Theme.DEFAULT.getFontHeight());
        return this;
    }

    @Override
    public void draw(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
        theme.drawString(graphics, text, x, y, theme.getContentColor(getWidgetType()), 0);
    }
}
