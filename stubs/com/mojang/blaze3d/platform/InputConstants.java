// Stand-in for Blaze3D's InputConstants: the kinds of input a key can be.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** The kind of input: a keyboard key. */
    public enum Type {
        KEYSYM
    }
}
