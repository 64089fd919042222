package dev.fenletix.worldshop.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** Client-side key mappings registered with the vanilla controls screen. */
public final class KeyBindings {
    /** Category shown on the vanilla Controls settings page. */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("worldshop", "keys"));

    /** Opens the shop screen; bound to Y (key code 89) by default and active only in game. */
    public static final KeyMapping OPEN_SHOP = new KeyMapping(
            "key.worldshop.open_shop", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_Y, KeyBindings.CATEGORY);

    /**
     * Constants only. OPEN_SHOP gets presses only after WorldShopClient registers it through
     * RegisterKeyMappingsEvent.
     */
    private KeyBindings() {
    }
}
