// Stand-in for Minecraft's Identifier: a namespace:path id.
package net.minecraft.resources;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public record Identifier(String namespace, String path) {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // Nothing is checked here; Minecraft throws when the namespace or path holds characters an
        // id may not have.
        return new Identifier(namespace, path);
    }

    /** Null for text that is no valid id; a bare path gets the minecraft namespace. */
    @Nullable
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches()
                ? new Identifier(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
