// Stand-in for Minecraft's client: the local player, the open screen and the client's level.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The local player; here the server's player object itself, so both see one inventory. */
    @Nullable
    public Player player;
    /** The open screen (an FTB Library BaseScreen here), or null while in game. */
    @Nullable
    public Object screen;
    @Nullable
    public Level level;
    /** Whether shift is held on the keyboard. */
    public boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
