// Stand-in for FTB Library's Widget: a rectangle of a panel that can draw and give a tooltip.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.theme.Theme;
import dev.ftb.mods.ftblibrary.util.TooltipList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class Widget {
    protected final Panel parent;
    private int x;
    private int y;
    private int width;
    private int height;

    public Widget(Panel parent) {
        this.parent = parent;
    }

    /**
     * Reads a flag the host sets, not the keyboard as FTB Library does.
     */
    public static boolean isShiftKeyDown() {
        return Minecraft.getInstance().shiftDown;
    }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosAndSize(int x, int y, int width, int height) {
        setPos(x, y);
        setSize(width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public WidgetType getWidgetType() {
        return WidgetType.NORMAL;
    }

    public void addMouseOverText(TooltipList list) {
    }

    public void draw(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
    }
}
