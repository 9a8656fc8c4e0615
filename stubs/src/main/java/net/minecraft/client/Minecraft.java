// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.net.URL;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The one client: its player, level and open screen. Tasks given to execute run at once, on the
 * caller's thread. Resources are read from the classpath (assets/namespace/path).
 */
public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final Window window = new Window(854, 480);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = location -> {
        URL url = Minecraft.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return Optional.ofNullable(url).map(u -> new Resource(null, u::openStream));
    };
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the open screen (its removed() runs) and opens the new one at the window's GUI size. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null) old.removed();
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void execute(Runnable task) {
        task.run();
    }

    public Window getWindow() {
        return window;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public boolean isSingleplayer() {
        return singleplayerServer != null;
    }

    /** The game pauses while a pausing screen is open in single player. */
    public boolean isPaused() {
        return isSingleplayer() && screen != null && screen.isPauseScreen();
    }
}
