// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractButton: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Pressed by a left click or by Enter/Space while it has focus. */
public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        onPress();
        return true;
    }
}
