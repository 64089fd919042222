// Stand-in for FTB Library's ItemIcon: an item stack drawn as an icon.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.world.item.ItemStack;

public class ItemIcon extends Icon<ItemIcon> {
    private final ItemStack stack;

    private ItemIcon(ItemStack stack) {
        this.stack = stack;
    }

    public static Icon<?> ofItemStack(ItemStack stack) {
        return new ItemIcon(stack);
    }
}
