// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmLinkScreen: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks before opening a link: "Open" answers true, "Cancel" (or Escape) false. */
public class ConfirmLinkScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final String url;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(Component.translatable(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Open"), b -> callback.accept(true))
                .bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> callback.accept(false))
                .bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public void onClose() {
        callback.accept(false);
    }
}
