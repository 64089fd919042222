// Stand-in for Minecraft's BlockItem: an item that places its block, as the game does: the
// block's placement state, the block set in the level, then the block's setPlacedBy.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        context.getLevel().setBlock(context.getClickedPos(), state);
        block.setPlacedBy(context.getLevel(), context.getClickedPos(), state, context.getPlayer(),
                context.getItemInHand());
        // The game takes no item from a creative player's stack; here one is always taken.
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
