// Stand-in for Minecraft's BlockEntityType: a registered kind of block entity. Blocks make their
// own block entities here (EntityBlock.newBlockEntity), so it keeps neither factory nor blocks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
    }

    /** Makes the block entity of a placed block. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
