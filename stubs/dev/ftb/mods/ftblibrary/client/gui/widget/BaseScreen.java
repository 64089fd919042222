// Stand-in for FTB Library's BaseScreen: the root panel of a screen. Opening makes it the
// client's current screen and builds its widgets; closing leaves the game view.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import net.minecraft.client.Minecraft;

public abstract class BaseScreen extends Panel {
    public BaseScreen() {
        super(null);
    }

    public void openGui() {
        Minecraft.getInstance().screen = this;
        refreshWidgets();
    }

    /**
     * openPreviousScreen is ignored here, while FTB Library can reopen the earlier screen.
     */
    public void closeGui(boolean openPreviousScreen) {
        if (Minecraft.getInstance().screen == this) {
            Minecraft.getInstance().screen = null;
        }
    }
}
