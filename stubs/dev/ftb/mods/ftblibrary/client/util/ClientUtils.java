// Stand-in for FTB Library's ClientUtils: the current screen, if it is of a given type.
package dev.ftb.mods.ftblibrary.client.util;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

public final class ClientUtils {
    private ClientUtils() {
    }

    @Nullable
    public static <T> T getCurrentGuiAs(Class<T> type) {
        Object screen = Minecraft.getInstance().screen;
        return type.isInstance(screen) ? type.cast(screen) : null;
    }
}
