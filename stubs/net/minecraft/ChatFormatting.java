// Stand-in for Minecraft's ChatFormatting: the formatting codes this mod names.
package net.minecraft;

public enum ChatFormatting {
    BOLD, DARK_GRAY, GRAY, GREEN, GOLD, RED, WHITE, YELLOW
}
