// Stand-in for NeoForge's PayloadRegistrar and its network: each payload type is registered for one
// direction with its codec and handler. Sending encodes the payload into a buffer, decodes it
// again and hands the copy to the handler of that direction, as a connection would.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<Identifier, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<Identifier, Registration<?>> TO_SERVER = new HashMap<>();

    private record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /**
     * Carries a payload across: encoded, decoded and handled for {@code player}, or only
     * encoded when {@code player} is null (nobody on the other end).
     */
    @SuppressWarnings("unchecked")
    public static void send(boolean toClient, CustomPacketPayload payload, Player player) {
        Registration<Object> registration = (Registration<Object>) (toClient ? TO_CLIENT : TO_SERVER).get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, payload);
        Object received = registration.codec().decode(buf);
        if (player != null) {
            registration.handler().handle(received, () -> player);
        }
    }
}
