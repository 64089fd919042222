/*
 * Checks that every network payload's stream codec reads back what it wrote, and that an order
 * payload is limited to 64 lines. roundTrip encodes into a fresh buffer, decodes from that same
 * buffer and compares the two values' string forms.
 */
package dev.fenletix.worldshop.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import example.ExampleHost;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PayloadsTest {
    /** Encodes, decodes and checks every field came back (stacks compare by count and item). */
    private static <T> void roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        assertEquals(payload.toString(), codec.decode(buf).toString());
        // A decoder that reads less than the encoder wrote leaves bytes in the buffer and fails
        // the test here.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void everyPayloadRoundTripsAndAnOrderHoldsAtMost64Lines() {
        ExampleHost.boot();
        Payloads.OfferEntry torches = new Payloads.OfferEntry(new ItemStack(Items.TORCH, 16), 8, 4, "Torches");
        roundTrip(Payloads.Shops.CODEC, new Payloads.Shops(List.of(
                new Payloads.ShopEntry("general", "General Store", "", true, new ItemStack(Items.CHEST), List.of(torches)),
                new Payloads.ShopEntry("nether", "Nether Market", "nether", false, new ItemStack(Items.BLAZE_ROD), List.of()))));
        // Five billion exceeds Integer.MAX_VALUE (2,147,483,647), so this only round-trips if the
        // balance is written as a full long.
        roundTrip(Payloads.Balance.CODEC, new Payloads.Balance(5_000_000_000L));
        roundTrip(Payloads.OpenShop.CODEC, new Payloads.OpenShop());
        roundTrip(Payloads.OpenItemTrade.CODEC, new Payloads.OpenItemTrade("general", 3));
        roundTrip(Payloads.OrderResult.CODEC, new Payloads.OrderResult(5, 100, 7, "nether"));
        roundTrip(Payloads.RequestBalance.CODEC, new Payloads.RequestBalance());
        Payloads.Line line = new Payloads.Line("general", 2, 9999);
        roundTrip(Payloads.PlaceOrder.CODEC, new Payloads.PlaceOrder(Collections.nCopies(64, line), true));
        // 65 lines must throw; the whole round trip sits inside assertThrows, so the limit may be
        // enforced while encoding or while decoding.
        assertThrows(RuntimeException.class,
                () -> roundTrip(Payloads.PlaceOrder.CODEC, new Payloads.PlaceOrder(Collections.nCopies(65, line), false)));
    }
}
