// Stand-in for FTB Library's PanelScrollBar: the scroll bar beside a panel; the panel keeps the
// scroll offset, so the bar itself draws and holds nothing here.
package dev.ftb.mods.ftblibrary.client.gui.widget;

public class PanelScrollBar extends Widget {
    /**
     * The scrolled panel is ignored here.
     */
    public PanelScrollBar(Panel parent, Panel scrolled) {
        super(parent);
    }
}
