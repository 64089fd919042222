/*
 * A horizontally facing block whose block entity holds one filter item from the shop catalog and
 * ticks only on the server. Placing the block records the placer's team as its owner. An
 * empty-hand click opens the filter's trade screen or reports the terminal's status. A click with
 * an item sets that item as the filter, and sneaking with either clears it. Filter changes are
 * limited to the owning team, or to anyone while no owner is recorded. Feedback goes to the action
 * bar, built from the prices the block entity has snapshotted.
 */
package dev.fenletix.worldshop.block;

import com.mojang.serialization.MapCodec;

import dev.fenletix.worldshop.net.Payloads;
import dev.fenletix.worldshop.net.WorldShopNetwork;
import dev.fenletix.worldshop.registry.ModRegistry;
import dev.fenletix.worldshop.shop.ShopRegistry;
import dev.fenletix.worldshop.team.TeamLookup;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The Trade Terminal: right-click it with a shop item to set that item as the
 * terminal's filter, right-click empty-handed to open the filter's offer, and
 * shift-right-click to clear the filter. Only the owning team may change the filter.
 */
public class TradeTerminalBlock extends BaseEntityBlock {

    /**
     * The only block state property; it holds one of the four horizontal directions.
     */
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private static final MapCodec<TradeTerminalBlock> CODEC = simpleCodec(TradeTerminalBlock::new);

    public TradeTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is used until getStateForPlacement picks the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the player's horizontal direction turns the front toward the placer; a
        // player looking north places it facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation that the mirror yields for the current facing, so
        // it goes through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TradeTerminalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; createTickerHelper gives one only when the requested type is the
        // terminal's registered block entity type.
        return level.isClientSide() ? null : createTickerHelper(type, ModRegistry.TRADE_TERMINAL_BE.get(),
                (lvl, pos, st, be) -> TradeTerminalBlockEntity.tick(lvl, pos, st, be));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Ownership is only recorded server-side for a server player placing it, so a terminal
        // placed any other way has no owner.
        if (!level.isClientSide() && placer instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof TradeTerminalBlockEntity be) {
            be.setOwningTeam(TeamLookup.teamIdOf(sp));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS when the block entity is missing; on the client SUCCESS is returned without doing
        // anything, and the real work runs on the server.
        if (!(level.getBlockEntity(pos) instanceof TradeTerminalBlockEntity be)) return InteractionResult.PASS;
        if (level.isClientSide() || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        if (player.isShiftKeyDown()) {
            return clearFilter(be, sp);
        }
        // Empty when no filter is set or the filter's offer is only in shops still locked for this
        // player.
        var ref = be.resolveFilterRef(sp);
        if (ref.isPresent()) {
            WorldShopNetwork.sendAll(sp); // refresh the client's shop data before opening the trade screen
            // The screen is identified by the shop id and the offer's index inside that shop.
            PacketDistributor.sendToPlayer(sp, new Payloads.OpenItemTrade(ref.get().shop().id(), ref.get().index()));
        } else {
            // Falls back to the action-bar status: either the no-filter notice or the filter's
            // price line.
            reportStatus(be, sp);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TradeTerminalBlockEntity be)) return InteractionResult.PASS;
        // An empty hand goes on to useWithoutItem, so both click paths share the sneak-to-clear
        // rule.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (level.isClientSide() || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        // Sneaking takes priority over setting a filter; clearFilter does its own owner check.
        if (player.isShiftKeyDown()) {
            return clearFilter(be, sp);
        }
        if (!isOwner(be, sp)) {
            sp.sendSystemMessage(Component.translatable("worldshop.trade_terminal.not_yours").withStyle(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }
        // trySetFilter also refuses while the terminal has no owning team, and that case shows the
        // same not_in_shop message.
        if (be.trySetFilter(stack, sp)) {
            reportStatus(be, sp);
        } else {
            sp.sendSystemMessage(Component.translatable("worldshop.trade_terminal.not_in_shop").withStyle(ChatFormatting.RED), true);
        }
        return InteractionResult.CONSUME;
    }

    private static InteractionResult clearFilter(TradeTerminalBlockEntity be, ServerPlayer sp) {
        if (!isOwner(be, sp)) {
            sp.sendSystemMessage(Component.translatable("worldshop.trade_terminal.not_yours").withStyle(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }
        // The block entity empties both slots along with the filter and prices.
        be.clearFilter();
        sp.sendSystemMessage(Component.translatable("worldshop.trade_terminal.filter_cleared").withStyle(ChatFormatting.GRAY), true);
        return InteractionResult.CONSUME;
    }

    /** True if this terminal's owning team is the player's own team (or the terminal has no owner yet). */
    private static boolean isOwner(TradeTerminalBlockEntity be, ServerPlayer player) {
        Optional<UUID> owning = be.getOwningTeam();
        // An unowned terminal accepts anyone; otherwise the player's team id must match, e.g. team
        // A's terminal rejects a player whose team id is B.
        return owning.isEmpty() || owning.get().equals(TeamLookup.teamIdOf(player));
    }

    private static void reportStatus(TradeTerminalBlockEntity be, ServerPlayer player) {
        // Without a filter there are no prices to show, so a short gray notice is sent instead.
        if (!be.hasFilter()) {
            player.sendSystemMessage(Component.translatable("worldshop.trade_terminal.no_filter").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // copy() gives a separate component to style, so the gold color is not applied to the one
        // statusLine built.
        player.sendSystemMessage(statusLine(be).copy().withStyle(ChatFormatting.GOLD), true);
    }

    /** The filter item's status line: with buy and sell price, buy price only, or without a price. */
    public static Component statusLine(TradeTerminalBlockEntity be) {
        Component name = Component.literal(be.getFilterStack().getHoverName().getString());
        // A buy price of -1 means no price was snapshotted. With buy 40 and sell -1 the buy-only
        // line shows "⬤ 40"; with sell 25 as well, the buy-sell line is used.
        if (be.getFilterBuyPrice() < 0) {
            return Component.translatable("worldshop.trade_terminal.filter_set_no_price", name);
        }
        Component buy = formatCost(be.getFilterBuyPrice());
        // A sell price appears only when it is positive; the block entity stores -1 for offers
        // with no sell-here price.
        if (be.getFilterSellPrice() > 0) {
            return Component.translatable("worldshop.trade_terminal.status_buy_sell", name, buy, formatCost(be.getFilterSellPrice()));
        }
        return Component.translatable("worldshop.trade_terminal.status_buy_only", name, buy);
    }

    /** Prefixes the cost with the currency glyph. */
    public static Component formatCost(long cost) {
        // formatCost(40) produces the literal "⬤ 40", with no grouping or localization of the
        // number.
        return Component.literal("⬤ " + cost);
    }
}
