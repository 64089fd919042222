// Stand-in for Minecraft's Item: a registered item kind with its stack size and name. As in the
// game, its properties must carry its id. Vanilla items are named by their id in title case, as
// their English names are; a mod's items by their translation key, item.<ns>.<path>, or
// block.<ns>.<path> where the properties use the block's prefix.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final int maxStackSize;
    private final Identifier id;
    private final String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.id = Objects.requireNonNull(properties.id, "Item id not set").identifier();
        this.descriptionId = (properties.blockDescriptionPrefix ? "block." : "item.") + id.namespace() + "." + id.path();
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Component getName() {
        if (!id.namespace().equals("minecraft")) {
            return Component.translatable(descriptionId);
        }
        return Component.literal(Arrays.stream(id.path().split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" ")));
    }

    /** Item settings: the stack size, the id and the name's prefix are used here. */
    public static class Properties {
        private int maxStackSize = 64;
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescriptionPrefix = true;
            return this;
        }
    }
}
