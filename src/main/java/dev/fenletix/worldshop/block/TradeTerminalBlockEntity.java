package dev.fenletix.worldshop.block;

import com.mojang.serialization.Codec;

import dev.fenletix.worldshop.currency.WalletManager;
import dev.fenletix.worldshop.registry.ModRegistry;
import dev.fenletix.worldshop.shop.ShopRegistry;
import dev.fenletix.worldshop.shop.ShopService;
import dev.fenletix.worldshop.team.TeamLookup;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The Trade Terminal's storage and restocking.
 *
 *   bottom (BUY_SLOT): while the slot is empty, one filter item is bought from the
 *   owning team's wallet at the filter's buy price and placed in the slot; it can
 *   only be taken out through the bottom face.
 *
 *   top (SELL_SLOT): filter items with a sell price inserted through the top face
 *   are credited to the owning team's wallet right away.
 */
public class TradeTerminalBlockEntity extends BlockEntity implements WorldlyContainer {

    /** Restocked stock, extracted through the bottom face. */
    private static final int BUY_SLOT = 0;
    /** Sold items, inserted through the top face and credited immediately. */
    private static final int SELL_SLOT = 1;
    /** Restock check interval in ticks. */
    private static final int RESTOCK_INTERVAL_TICKS = 10;

    private ItemStack buyStack = ItemStack.EMPTY;
    private ItemStack sellStack = ItemStack.EMPTY;
    /** The item whose shop offer this terminal trades; EMPTY while no filter is set. */
    private ItemStack filterStack = ItemStack.EMPTY;
    /** The team that owns this terminal, assigned on placement. */
    private UUID owningTeamId;
    /** The filter's buy price snapshotted from the catalog, or -1 if none. */
    private long filterBuyPrice = -1;
    /** The filter's sell price, or -1 if it cannot be sold here. */
    private long filterSellPrice = -1;

    /** Ticks since the last restock check. */
    private int tickCounter;

    public TradeTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.TRADE_TERMINAL_BE.get(), pos, state);
    }

    /** True once a filter item is set. */
    public boolean hasFilter() {
        return !filterStack.isEmpty();
    }

    public ItemStack getFilterStack() { return filterStack; }

    public long getFilterBuyPrice() { return filterBuyPrice; }

    public long getFilterSellPrice() { return filterSellPrice; }

    /** Sets the filter to `stack` if it is sold in a shop unlocked for `player`, refunding stock
     *  bought under the old filter. Returns false (leaving the filter unchanged) if it isn't, or
     *  if this terminal has no owning team yet. */
    public boolean trySetFilter(ItemStack stack, ServerPlayer player) {
        // A filter is refused while no owning team is set.
        if (owningTeamId == null) return false;
        Optional<ShopRegistry.OfferRef> found = ShopRegistry.findOffer(stack,
                shop -> ShopService.isUnlocked(player, shop.requiredStage()));
        if (found.isEmpty()) return false;
        // Stock bought under another filter is refunded while its price is still the snapshot.
        if (level != null && !ItemStack.isSameItemSameComponents(stack, filterStack)) refundUnclaimedStock(level);
        // Only one item is kept as the filter. Its components still count when inserted items are
        // matched against it.
        filterStack = stack.copyWithCount(1);
        applyPrices(found.get());
        setChanged();
        syncToClients();
        return true;
    }

    /** Resolves the current filter to an offer in a shop unlocked for `player`. */
    public Optional<ShopRegistry.OfferRef> resolveFilterRef(ServerPlayer player) {
        if (!hasFilter()) return Optional.empty();
        return ShopRegistry.findOffer(filterStack, shop -> ShopService.isUnlocked(player, shop.requiredStage()));
    }

    /**
     * Stock already in the buy slot is dropped here with no refund, unlike on block removal.
     */
    public void clearFilter() {
        filterStack = ItemStack.EMPTY;
        filterBuyPrice = -1;
        filterSellPrice = -1;
        buyStack = ItemStack.EMPTY;
        sellStack = ItemStack.EMPTY;
        setChanged();
        syncToClients();
    }

    /** Snapshots `ref`'s prices into `filterBuyPrice` / `filterSellPrice`.
     *  Returns true if either price actually changed. */
    private boolean applyPrices(ShopRegistry.OfferRef ref) {
        long buy = ref.offer().price();
        // A sell price of zero or below is stored as -1. For example, sellPrice 0 becomes -1, so
        // checks for > 0 mean "sellable here".
        long sell = ref.offer().sellPrice() > 0 ? ref.offer().sellPrice() : -1; // -1 = no sell-here leg
        // For example, a snapshot of 25/-1 against an offer of 30/-1 returns true, and the tick
        // then resyncs clients.
        boolean changed = buy != filterBuyPrice || sell != filterSellPrice;
        filterBuyPrice = buy;
        filterSellPrice = sell;
        return changed;
    }

    /** Sets the team that owns this terminal — called by `TradeTerminalBlock.setPlacedBy`. */
    public void setOwningTeam(UUID teamId) {
        this.owningTeamId = teamId;
        setChanged();
    }

    public Optional<UUID> getOwningTeam() {
        return Optional.ofNullable(owningTeamId);
    }

    /** Credits the owning team for restocked stock still in the buy slot, at the filter's
     *  buy price times the item count. */
    public void refundUnclaimedStock(Level level) {
        // Nothing is credited for an empty slot, a terminal with no owner, a missing price, or on
        // the client.
        if (buyStack.isEmpty() || owningTeamId == null || filterBuyPrice < 0 || level.isClientSide()) return;
        WalletManager wallets = WalletManager.get();
        // For example, a buy price of 25 with 1 item in the slot credits 25.
        if (wallets != null) wallets.add(owningTeamId, filterBuyPrice * buyStack.getCount());
        // Emptying the slot stops a second call from crediting the same stock again.
        buyStack = ItemStack.EMPTY;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Refunding first empties the buy slot, so the restocked item is credited back rather than
        // dropped along with the container contents by the base removal.
        if (level != null) refundUnclaimedStock(level);
        super.preRemoveSideEffects(pos, state);
    }

    /** Pushes filter and price changes to nearby clients. */
    private void syncToClients() {
        // Block updates are sent only from the server side.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // --- Client sync ---

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the same fields that saveAdditional writes, including the filter, the
        // owner and the prices.
        return saveCustomOnly(registries);
    }

    // --- Server tick ---

    public static void tick(Level level, BlockPos pos, BlockState state, TradeTerminalBlockEntity be) {
        if (level.isClientSide() || !(level instanceof ServerLevel)) return;
        // The counter advances every tick, and a check runs every RESTOCK_INTERVAL_TICKS. For
        // example, 10 ticks is half a second at 20 ticks per second.
        if (++be.tickCounter < RESTOCK_INTERVAL_TICKS) return;
        be.tickCounter = 0;
        if (!be.hasFilter() || be.owningTeamId == null) return;

        // Re-resolve the filter's offer so catalog reloads update the price snapshot.
        Optional<ShopRegistry.OfferRef> found = ShopRegistry.findOffer(be.filterStack, shop -> true);
        if (found.isEmpty()) return; // filter item is in no shop; keep the filter but stop restocking
        // This lookup ignores shop unlock stages, unlike trySetFilter. Clients are resynced only
        // when a price actually changed, not on every check.
        if (be.applyPrices(found.get())) {
            be.setChanged();
            be.syncToClients();
        }

        // Restock only fills an empty buy slot, one item at a time.
        if (!be.buyStack.isEmpty()) return;

        WalletManager wallets = WalletManager.get();
        // Restocking waits while the wallets are closed or the owning team no longer exists.
        if (wallets == null || !TeamLookup.teamExists(be.owningTeamId)) return;
        // The slot is filled only when the wallet take succeeds. Otherwise it stays empty and the
        // next check tries again. The amount charged is the price that was just snapshotted.
        if (wallets.take(be.owningTeamId, found.get().offer().price())) {
            be.buyStack = be.filterStack.copyWithCount(1);
            be.setChanged();
        }
    }

    // --- WorldlyContainer ---

    private static final int[] UP_SLOTS = {SELL_SLOT};
    private static final int[] DOWN_SLOTS = {BUY_SLOT};
    private static final int[] NO_SLOTS = {};

    @Override
    public int[] getSlotsForFace(Direction side) {
        if (side == Direction.UP) return UP_SLOTS;
        if (side == Direction.DOWN) return DOWN_SLOTS;
        return NO_SLOTS;
    }

    // Only the filter item with a sell price may be inserted, into the sell slot through the top face.
    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, Direction direction) {
        return index == SELL_SLOT && direction == Direction.UP && hasFilter() && filterSellPrice > 0
                && ItemStack.isSameItemSameComponents(stack, filterStack);
    }
    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Only the buy slot can be extracted, from below, and only while a filter is set.
        return index == BUY_SLOT && direction == Direction.DOWN && hasFilter();
    }

    // --- Container ---

    @Override
    public int getContainerSize() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        return buyStack.isEmpty() && sellStack.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        // Any index other than BUY_SLOT maps to the sell slot.
        return slot == BUY_SLOT ? buyStack : sellStack;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // split takes from the stored stack in place. The block is marked changed only when
        // something came out.
        ItemStack result = (slot == BUY_SLOT ? buyStack : sellStack).split(amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not mark the block changed.
        if (slot == BUY_SLOT) {
            ItemStack result = buyStack;
            buyStack = ItemStack.EMPTY;
            return result;
        }
        ItemStack result = sellStack;
        sellStack = ItemStack.EMPTY;
        return result;
    }

    // A matching item put into the sell slot is credited to the owning team at the
    // offer's current sell price right away, leaving the slot empty.
    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == BUY_SLOT) {
            // The buy slot accepts any stack, with no wallet charge.
            buyStack = stack;
            setChanged();
            return;
        }
        WalletManager wallets = WalletManager.get();
        // If any of these fails, the stack just stays in the sell slot with no credit.
        if (stack.isEmpty() || owningTeamId == null || !hasFilter()
                || level == null || level.isClientSide() || wallets == null
                || !ItemStack.isSameItemSameComponents(stack, filterStack)) {
            sellStack = stack;
            setChanged();
            return;
        }
        // The credit uses the catalog's current sell price, not the snapshot in filterSellPrice.
        var offer = ShopRegistry.findOffer(filterStack, shop -> true);
        if (offer.isEmpty() || offer.get().offer().sellPrice() <= 0) {
            sellStack = stack;
            setChanged();
            return;
        }
        // For example, a sell price of 4 with 16 items credits 64, and the slot is then emptied.
        wallets.add(owningTeamId, offer.get().offer().sellPrice() * stack.getCount());
        sellStack = ItemStack.EMPTY;
        setChanged();
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public boolean stillValid(Player player) {
        // The limit of 64 is 8 blocks squared, measured to the centre of the block.
        return level != null
                && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5) <= 64;
    }

    @Override
    public void clearContent() {
        buyStack = ItemStack.EMPTY;
        sellStack = ItemStack.EMPTY;
    }

    // --- Persistence ---

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Empty stacks and -1 prices are written as absent, and loadAdditional reads them back as
        // EMPTY and -1.
        output.storeNullable("filter", ItemStack.CODEC, filterStack.isEmpty() ? null : filterStack);
        output.storeNullable("buy_slot", ItemStack.CODEC, buyStack.isEmpty() ? null : buyStack);
        output.storeNullable("owning_team", UUIDUtil.CODEC, owningTeamId);
        output.storeNullable("filter_buy", Codec.LONG, filterBuyPrice < 0 ? null : filterBuyPrice);
        output.storeNullable("filter_sell", Codec.LONG, filterSellPrice < 0 ? null : filterSellPrice);
        // The sell slot is not persisted.
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        filterStack = input.read("filter", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        buyStack = input.read("buy_slot", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        // The sell slot always loads empty, so anything left in it is lost across a save and
        // reload.
        sellStack = ItemStack.EMPTY;
        // An absent owner loads as null, and such a terminal accepts no filter.
        owningTeamId = input.read("owning_team", UUIDUtil.CODEC).orElse(null);
        filterBuyPrice = input.read("filter_buy", Codec.LONG).orElse(-1L);
        filterSellPrice = input.read("filter_sell", Codec.LONG).orElse(-1L);
    }
}
