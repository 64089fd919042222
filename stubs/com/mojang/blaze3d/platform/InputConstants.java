// Stand-in for Blaze3D's InputConstants: the kinds of input a key can be.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** A keyboard key or a mouse button. */
    public enum Type {
        KEYSYM, MOUSE
    }
}
