// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSelectionList: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A scrolling column of rows, itemHeight apart, starting 4 px below the top (plus the header). */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private int headerHeight;
    /**
     * Only focus is tracked; Minecraft's list also keeps a selected entry through getSelected and
     * setSelected, which this version lacks.
     */
    private E focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
        focused = null;
    }

    protected void setRenderHeader(boolean renderHeader, int headerHeight) {
        this.headerHeight = renderHeader ? headerHeight : 0;
    }

    public void setScrollAmount(double scroll) {
        scrollAmount = Math.max(0, Math.min(scroll, getMaxScroll()));
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight + headerHeight + 4 - (height - 4));
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    public int getRowRight() {
        return getRowLeft() + getRowWidth();
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight + headerHeight;
    }

    protected int getScrollbarPosition() {
        return getX() + width - 6;
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        if (mouseX < getRowLeft() || mouseX > getRowRight() || mouseY < getY() || mouseY >= getY() + height) return null;
        int index = ((int) mouseY - getY() - headerHeight + (int) scrollAmount - 4) / itemHeight;
        return mouseY >= getRowTop(0) && index < children.size() ? children.get(index) : null;
    }

    /**
     * Draws only the visible entries and flags the hovered one; Minecraft's list also draws its
     * background, the selection highlight and a scrollbar, none of which happen here.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < getY() || top > getY() + height) continue;
            E entry = children.get(i);
            entry.render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                    getEntryAtPosition(mouseX, mouseY) == entry, partialTick);
        }
    }

    /**
     * A click reaches only the entry under the pointer; there is no scrollbar to grab, whereas
     * Minecraft's list starts a scrollbar drag when the click lands on it.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry == null || !entry.mouseClicked(mouseX, mouseY, button)) return false;
        setFocused(entry);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return ContainerEventHandler.super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return ContainerEventHandler.super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return ContainerEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return ContainerEventHandler.super.charTyped(codePoint, modifiers);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) setFocused(null);
    }

    @Override
    public E getFocused() {
        return focused;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFocused(GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = (E) listener;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
