// Stand-in for FTB Library's MouseButton: the button of a click.
package dev.ftb.mods.ftblibrary.client.gui.input;

public enum MouseButton {
    LEFT, RIGHT;

    public boolean isRight() {
        return this == RIGHT;
    }
}
