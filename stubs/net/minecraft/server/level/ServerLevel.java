// Stand-in for Minecraft's ServerLevel: the server's level. A block update ships the block
// entity's update packet to the local client's level, as the connection would.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Level client = Minecraft.getInstance().level;
        BlockEntity blockEntity = getBlockEntity(pos);
        if (client != null && blockEntity != null
                && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            // Applied at once to the local client level with the flags ignored; the game queues
            // the change and sends it later to players tracking the chunk.
            client.setBlock(pos, newState);
            client.getBlockEntity(pos).loadCustomOnly(packet.tag(), client.registryAccess());
        }
    }
}
