// Stand-in for Minecraft's ResourceKey: the id of an entry, typed by the registry it belongs to.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        // The registry is dropped, so only the id tells two keys apart.
        return new ResourceKey<>(id);
    }
}
