// Stand-in for FTB Library's SimpleTextButton: a button sized to its title.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.theme.Theme;
import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public abstract class SimpleTextButton extends Button {
    public SimpleTextButton(Panel parent, Component title, Icon<?> icon) {
        super(parent, title, icon);
        setSize(Theme.DEFAULT.getStringWidth(title) + 28, 20);
    }

    public static SimpleTextButton create(Panel parent, Component title, Icon<?> icon, Consumer<MouseButton> callback) {
        return new SimpleTextButton(parent, title, icon) {
            @Override
            public void onClicked(MouseButton button) {
                callback.accept(button);
            }
        };
    }
}
