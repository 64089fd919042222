// Stand-in for Minecraft's FormattedCharSequence: one line of text as the font split it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("");
}
