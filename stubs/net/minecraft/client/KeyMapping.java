// Stand-in for Minecraft's KeyMapping: a named key that counts its presses until they are consumed.
// Only mappings registered with the game receive presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    /** The mappings registered with the game's controls. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private int clickCount;

    /**
     * Only the key code is kept, and the name, context, type and category are dropped, unlike
     * Minecraft's KeyMapping.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    /** A press of a key on the keyboard. */
    public static void click(int key) {
        ALL.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.clickCount++);
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A heading on the Controls page. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
