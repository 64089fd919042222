// Stand-in for Minecraft's HopperBlockEntity: a hopper's transfers into and out of a container,
// through the slots a worldly container opens on the face used.
package net.minecraft.world.level.block.entity;

import java.util.stream.IntStream;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

public final class HopperBlockEntity {
    private HopperBlockEntity() {
    }

    private static int[] slots(Container container, Direction face) {
        return container instanceof WorldlyContainer worldly ? worldly.getSlotsForFace(face)
                : IntStream.range(0, container.getContainerSize()).toArray();
    }

    /** Puts the stack into an empty slot open on {@code face}; returns what did not go in. */
    public static ItemStack addItem(Container destination, ItemStack stack, Direction face) {
        for (int slot : slots(destination, face)) {
            boolean allowed = !(destination instanceof WorldlyContainer worldly)
                    || worldly.canPlaceItemThroughFace(slot, stack, face);
            // The game also merges into a slot holding the same item and asks the container's
            // canPlaceItem; here only an empty open slot takes the whole stack.
            if (allowed && destination.getItem(slot).isEmpty()) {
                destination.setItem(slot, stack);
                destination.setChanged();
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }

    /** Takes one item out of the first slot open on {@code face} that allows it. */
    public static ItemStack takeItem(Container source, Direction face) {
        for (int slot : slots(source, face)) {
            ItemStack stack = source.getItem(slot);
            if (!stack.isEmpty() && (!(source instanceof WorldlyContainer worldly)
                    || worldly.canTakeItemThroughFace(slot, stack, face))) {
                return source.removeItem(slot, 1);
            }
        }
        return ItemStack.EMPTY;
    }
}
