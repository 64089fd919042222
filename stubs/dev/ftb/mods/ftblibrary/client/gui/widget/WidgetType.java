// Stand-in for FTB Library's WidgetType: a widget's look (normal, hovered, disabled).
package dev.ftb.mods.ftblibrary.client.gui.widget;

public enum WidgetType {
    NORMAL, MOUSE_OVER, DISABLED
}
