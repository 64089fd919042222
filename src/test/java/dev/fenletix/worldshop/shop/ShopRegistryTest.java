/*
 * Writes a shop file that has one valid offer among eight, plus a file whose top level is an
 * array, then reloads the shops directory and checks the report and the fallbacks the odd shop
 * receives.
 */
package dev.fenletix.worldshop.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.fenletix.worldshop.TestServer;
import dev.fenletix.worldshop.WorldShop;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopRegistryTest {
    @Test
    void invalidOffersAndUnreadableFilesAreSkippedAndCounted(@TempDir Path dir) throws Exception {
        try (TestServer host = new TestServer(dir)) {
            Path shops = WorldShop.shopsDir();
            // Only the first offer is valid, with count 64 and price 0; the rest fail on count 65,
            // count 0, price -1, price 1000000001, sell_price -1, an unknown item and a missing
            // price.
            Files.writeString(shops.resolve("odd.json"), """
                    {"icon": "minecraft:nope", "offers": [
                      {"item": {"id": "minecraft:bread", "count": 64}, "price": 0},
                      {"item": {"id": "minecraft:bread", "count": 65}, "price": 1},
                      {"item": {"id": "minecraft:bread", "count": 0}, "price": 1},
                      {"item": {"id": "minecraft:bread"}, "price": -1},
                      {"item": {"id": "minecraft:bread"}, "price": 1000000001},
                      {"item": {"id": "minecraft:bread"}, "price": 1, "sell_price": -1},
                      {"item": {"id": "minecraft:nope"}, "price": 1},
                      {"item": {"id": "minecraft:bread"}}]}""");
            // A JSON array rather than an object, so the reload counts it as one more problem
            // instead of loading a shop.
            Files.writeString(shops.resolve("list.json"), "[]");
            // general (4 offers), nether (1) and odd (1); 7 bad offers and one file that is no shop
            assertEquals(new ShopRegistry.ReloadReport(3, 6, 8), ShopRegistry.reload(shops, host.server.registryAccess()));
            // The shop still loads despite its unknown icon: the icon falls back to a chest and
            // the name to the file name without .json.
            Shop odd = ShopRegistry.get("odd").orElseThrow();
            assertEquals(Items.CHEST, odd.icon());
            assertEquals("odd", odd.name());
            assertEquals(64, odd.offers().get(0).count());
        }
    }
}
