// Stand-in for Minecraft's ServerPlayerGameMode: a right-click on a block. The block gets
// useItemOn, then useWithoutItem when it asks to try with an empty hand. A player who sneaks while
// holding an item uses the item instead, which here does nothing. A block item aimed at an empty
// spot is placed there.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public InteractionResult useItemOn(Level level, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (state == null) {
            return stack.getItem() instanceof BlockItem item
                    ? item.place(new BlockPlaceContext(level, player, stack, hit.getBlockPos()))
                    : InteractionResult.PASS;
        }
        // Only the hand being used counts here; the game skips the block when either hand holds
        // something.
        if (player.isShiftKeyDown() && !stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
            result = state.useWithoutItem(level, player, hit);
        }
        // A PASS is returned as it stands; the game would then try the held item's useOn.
        return result;
    }
}
