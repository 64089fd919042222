// Stand-in for FTB Library's Panel: a widget holding widgets, rebuilt by refreshWidgets (its own,
// then each child panel's, then the layout), scrolled vertically and drawn child by child.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.layout.WidgetLayout;
import dev.ftb.mods.ftblibrary.client.gui.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Panel extends Widget {
    private final List<Widget> widgets = new ArrayList<>();
    private double scrollY;
    private int contentHeight;

    public Panel(Panel parent) {
        super(parent);
    }

    public abstract void addWidgets();

    public abstract void alignWidgets();

    public void add(Widget widget) {
        widgets.add(widget);
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void refreshWidgets() {
        widgets.clear();
        addWidgets();
        for (Widget widget : widgets) {
            if (widget instanceof Panel panel) {
                panel.refreshWidgets();
            }
        }
        alignWidgets();
    }

    public int align(WidgetLayout layout) {
        contentHeight = layout.align(this);
        return contentHeight;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public double getScrollY() {
        return scrollY;
    }

    public void setScrollY(double scrollY) {
        this.scrollY = scrollY;
    }

    @Override
    public void draw(GuiGraphicsExtractor graphics, Theme theme, int x, int y, int w, int h) {
        // Children are drawn with no clipping to the panel's area, unlike FTB Library's Panel,
        // which scissors its widgets.
        for (Widget widget : widgets) {
            widget.draw(graphics, theme, x + widget.getX(), y + widget.getY() - (int) scrollY,
                    widget.getWidth(), widget.getHeight());
        }
    }
}
