// Stand-in for Minecraft's Permissions: the permission levels the mod asks for.
package net.minecraft.server.permissions;

public final class Permissions {
    /** Ops' level: game master commands. */
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {
    }
}
