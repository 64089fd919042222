// Stand-in for Minecraft's Items: the vanilla items this mod, its default shops and its tests name.
// Loading this class registers them, as the game's bootstrap does.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item BLAZE_ROD = register("blaze_rod", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item CHEST = register("chest", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 1);
    public static final Item TORCH = register("torch", 64);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        return BuiltInRegistries.ITEM.register(id,
                new Item(new Item.Properties().stacksTo(maxStackSize).setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
