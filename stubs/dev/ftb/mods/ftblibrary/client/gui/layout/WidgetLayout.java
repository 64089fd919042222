// Stand-in for FTB Library's WidgetLayout: places a panel's widgets and returns its content height.
package dev.ftb.mods.ftblibrary.client.gui.layout;

import dev.ftb.mods.ftblibrary.client.gui.widget.Panel;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;

@FunctionalInterface
public interface WidgetLayout {
    int align(Panel panel);

    /** Stacks the widgets top to bottom: a gap before, between and after them. */
    record Vertical(int pre, int spacing, int post) implements WidgetLayout {
        @Override
        public int align(Panel panel) {
            int y = pre;
            for (Widget widget : panel.getWidgets()) {
                widget.setPos(widget.getX(), y);
                y += widget.getHeight() + spacing;
            }
            return (panel.getWidgets().isEmpty() ? y : y - spacing) + post;
        }
    }
}
