// Stand-in for Blaze3D's InputConstants: the kinds of input a key can be, and the code of the key Y.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** The keyboard code of the Y key. */
    public static final int KEY_Y = 89;

    private InputConstants() {
    }

    /** The kind of input: a keyboard key. */
    public enum Type {
        /**
         * Only KEYSYM here; the real enum also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
