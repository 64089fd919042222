// Stand-in for Minecraft's Item: a registered item kind with its stack size and name. Vanilla
// items are named by their id in title case, as their English names are; a mod's items by their
// translation key.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    protected String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.namespace() + "." + id.path();
    }

    public Component getName() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        if (!id.namespace().equals("minecraft")) {
            return Component.translatable(getDescriptionId());
        }
        return Component.literal(Arrays.stream(id.path().split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" ")));
    }

    /** Item settings: only the stack size is used here. */
    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
