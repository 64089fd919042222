// Stand-in for Minecraft's ItemDisplayContext: how an item model is posed.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only FIXED here; the game has more.
     */
    FIXED
}
