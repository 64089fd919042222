// Stand-in for Minecraft's ServerPlayer: a player on the server, op or not, who runs commands and
// uses items; action-bar messages land with the chat messages.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final boolean op;

    public ServerPlayer(MinecraftServer server, GameProfile profile, boolean op) {
        super(profile);
        this.server = server;
        this.op = op;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Ops always get level 4 here; in the game it is the level stored for the player's op
        // entry, 4 by default.
        return new CommandSourceStack(server, this, new PermissionSet(op ? 4 : 0), this::sendSystemMessage);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        sendSystemMessage(message);
    }
}
