// Stand-in for Minecraft's net.minecraft.client.gui.components.ContainerObjectSelectionList: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Adds no behaviour of its own here; Minecraft's version also moves arrow-key focus between
 * entries and narrates them.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    /** A row holding widgets of its own; events reach them as in a screen. */
    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E>
            implements ContainerEventHandler {
        private GuiEventListener focused;

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public GuiEventListener getFocused() {
            return focused;
        }

        @Override
        public void setFocused(GuiEventListener listener) {
            if (focused == listener) return;
            if (focused != null) focused.setFocused(false);
            if (listener != null) listener.setFocused(true);
            focused = listener;
        }

        @Override
        public void setFocused(boolean focused) {
            if (!focused) setFocused(null);
        }

        @Override
        public boolean isFocused() {
            return focused != null;
        }
    }
}
