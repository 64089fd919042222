// Stand-in for NeoForge's IPayloadContext: the player a payload came from or goes to. The stand-in
// network delivers on the caller's thread, so queued work runs at once.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    Player player();

    default void enqueueWork(Runnable task) {
        task.run();
    }
}
