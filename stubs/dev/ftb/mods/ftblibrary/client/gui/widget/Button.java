// Stand-in for FTB Library's Button: a clickable widget with a title and an icon. It draws its
// background, its icon, then its title; its tooltip is its title.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.theme.Theme;
import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.util.TooltipList;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Button extends Widget {
    private final Component title;
    private final Icon<?> icon;

    public Button(Panel parent, Component title, Icon<?> icon) {
        super(parent);
        this.title = title;
        this.icon = icon;
    }

    public abstract void onClicked(MouseButton button);

    public Component getTitle() {
        return title;
    }

    public boolean hasIcon() {
        return icon != null;
    }

    /**
     * Draws nothing here, unlike FTB Library's Button, which draws the theme's button background.
     */
    public void drawBackground(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
    }

    /** Icons are pictures; nothing of them is recorded. */
    public void drawIcon(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
    }

    @Override
    public void draw(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
        drawBackground(graphics, theme, x, y, w, h);
        drawIcon(graphics, theme, x, y, h, h);
        theme.drawString(graphics, title, x + h, y, theme.getContentColor(getWidgetType()), 0);
    }

    @Override
    public void addMouseOverText(TooltipList list) {
        list.add(title);
    }
}
