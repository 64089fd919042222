// Stand-in for NeoForge's PacketDistributor: sends a payload to one player's client. Only the
// local player has a client here; a payload for anyone else is encoded and goes nowhere.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.send(true, payload, Minecraft.getInstance().player == player ? player : null);
    }
}
