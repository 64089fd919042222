// Stand-in for FTB Library's WidgetType: a widget's look; only the normal one is used here.
package dev.ftb.mods.ftblibrary.client.gui.widget;

public enum WidgetType {
    NORMAL
}
