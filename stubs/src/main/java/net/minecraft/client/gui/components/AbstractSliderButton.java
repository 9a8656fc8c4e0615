// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSliderButton: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** value runs 0..1 across the widget (4 px margins); clicking, dragging or the arrow keys move it. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 263 && keyCode != 262) return false;
        setValue(value + (keyCode == 263 ? -1.0 : 1.0) / (width - 8));
        return true;
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (width - 8));
    }

    private void setValue(double value) {
        double old = this.value;
        this.value = Math.max(0.0, Math.min(1.0, value));
        if (old != this.value) applyValue();
        updateMessage();
    }
}
