/*
 * Sells to and buys from the default general shop as a test server's player, and checks each
 * Result's status, amount and balance. Orders are all-or-nothing, so a refused order must leave
 * both the inventory and the wallet of the player's team as they were.
 */
package dev.fenletix.worldshop.shop;

import static dev.fenletix.worldshop.shop.ShopService.Status.BAD_QUANTITY;
import static dev.fenletix.worldshop.shop.ShopService.Status.NOT_ENOUGH_FUNDS;
import static dev.fenletix.worldshop.shop.ShopService.Status.NOT_ENOUGH_ITEMS;
import static dev.fenletix.worldshop.shop.ShopService.Status.UNKNOWN_OFFER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenletix.worldshop.TestServer;
import dev.fenletix.worldshop.currency.WalletManager;
import dev.fenletix.worldshop.team.TeamLookup;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopServiceTest {
    /** A line of the default "general" shop, by its 1-based offer number. */
    private static ShopService.OrderLine line(int offer, int quantity) {
        // Offers are numbered from 1 in these tests but indexed from 0 in an OrderLine, so line(4,
        // 3) means three of the offer at index 3.
        return new ShopService.OrderLine("general", offer - 1, quantity);
    }

    @Test
    void sellIsAllOrNothingOverMergedLinesAndCountsMainSlotsOnly(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            Inventory inv = host.player.getInventory();
            inv.setItem(3, new ItemStack(Items.DIAMOND, 2));
            inv.setItem(36, new ItemStack(Items.DIAMOND)); // an armour slot: never counted or taken
            inv.setItem(7, new ItemStack(Items.TORCH, 16));
            List<ShopService.OrderLine> lines = List.of(line(2, 1), line(3, 1), line(2, 2)); // 3 diamonds
            // Both offer-2 lines count together and need 1 + 2 = 3 diamonds against the 2 in main
            // slots, so the whole order fails and even the torches stay.
            assertEquals(NOT_ENOUGH_ITEMS, ShopService.placeSellOrder(host.player, lines).status());
            assertEquals(2, inv.getItem(3).getCount());
            assertEquals(16, inv.getItem(7).getCount());
            assertEquals(0, WalletManager.get().balance(TeamLookup.teamIdOf(host.player)));
            inv.setItem(10, new ItemStack(Items.DIAMOND));
            // A third diamond in slot 10 completes the sale, drawn from two stacks; cost carries
            // the payout, and from 0 the balance rises to the same 184.
            ShopService.Result r = ShopService.placeSellOrder(host.player, lines);
            assertEquals(List.of(184L, 184L), List.of(r.cost(), r.balance()));
            assertTrue(inv.getItem(3).isEmpty() && inv.getItem(7).isEmpty() && inv.getItem(10).isEmpty());
            assertEquals(1, inv.getItem(36).getCount());
        }
    }

    @Test
    void buyChargesTheCartOnceWithinItsLimitsAndDeliversMaxSizeStacks(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            UUID team = TeamLookup.teamIdOf(host.player);
            Inventory inv = host.player.getInventory();
            WalletManager.get().set(team, 759);
            assertEquals(BAD_QUANTITY, ShopService.placeOrder(host.player, List.of()).status());
            // No lines and 65 lines both give BAD_QUANTITY, so a cart holds 1 to 64 lines.
            assertEquals(BAD_QUANTITY, ShopService.placeOrder(host.player, Collections.nCopies(65, line(1, 1))).status());
            // One unknown offer refuses the whole cart, even though its first line is valid.
            assertEquals(UNKNOWN_OFFER, ShopService.placeOrder(host.player, List.of(line(1, 1), line(9, 1))).status());
            List<ShopService.OrderLine> cart = List.of(line(4, 3), line(1, 2)); // 3 books (stack to 1), 2 bread
            ShopService.Result r = ShopService.placeOrder(host.player, cart);
            // The cart costs 760 in one sum against a balance of 759, so it fails by 1 and nothing
            // reaches slot 0.
            assertEquals(List.of(NOT_ENOUGH_FUNDS, 760L, 759L), List.of(r.status(), r.cost(), r.balance()));
            assertTrue(inv.getItem(0).isEmpty());
            WalletManager.get().set(team, 770);
            r = ShopService.placeOrder(host.player, cart);
            // 770 - 760 = 10: the cart is charged only once.
            assertEquals(List.of(760L, 10L), List.of(r.cost(), r.balance()));
            ItemStack book = ShopRegistry.get("general").orElseThrow().offers().get(3).stack();
            // Books stack to 1, so the three take slots 0 to 2 one apiece and the two bread share
            // slot 3.
            for (int slot = 0; slot < 3; slot++) {
                assertTrue(ItemStack.isSameItemSameComponents(book, inv.getItem(slot)));
                assertEquals(1, inv.getItem(slot).getCount());
            }
            assertEquals(2, inv.getItem(3).getCount());
        }
    }
}
