/*
 * Draws the phone's home screen: a large outline image, the screen image, the side strip from
 * ArcPhoneUi, and a grid of app icons filtered by the player's unlocked apps. init refreshes the
 * client cache, asks the server for a sync, and builds displayedApps, with Wiki always present and
 * always last. renderBg lays out the grid and writes each icon's x and y; render and mouseClicked
 * then read those fields for tooltips and hit tests, so icon positions only mean something after a
 * background pass. A left click on the power button closes the screen. A click on an icon closes
 * the phone and, after a short delay, runs that app's action on the client thread.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.network.EnderChestOpenPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Arc Phone main screen with upper‑left UI and click actions (safe screen transitions).
 */
public class ArcPhoneScreen extends AbstractContainerScreen<ArcPhoneMenu> {

    private static final ResourceLocation PHONE_OUTLINE =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_outline.png");
    private static final ResourceLocation PHONE_SCREEN  =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_screen.png");
    /** Vertical icon strip: one 48 px icon per app, in ALL_APPS order. */
    private static final ResourceLocation APP_ICONS =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_app_icons.png");
    private static final ResourceLocation GIFT_ICON  = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/gift.png");

    /**
     * Size of the phone's screen area in GUI pixels. It becomes imageWidth/imageHeight and is used
     * wherever the screen is centered in the window.
     */
    private static final int SCREEN_WIDTH = 336;
    private static final int SCREEN_HEIGHT = 200;
    private static final int APP_ICON_SIZE = 48;
    /**
     * Horizontal shift applied to the centered 700x390 outline so that it sits around the screen
     * image.
     */
    private static final int OUTLINE_X_OFFSET = 81;
    private static final int OUTLINE_Y_OFFSET = 0;
    /**
     * Room reserved for the side strip. With LEFT_PADDING, the first icon column starts at 10 + 40
     * = 50 px from the screen's left edge.
     */
    private static final int LEFT_BAR_SPACE = 40;
    private static final int GAP_X = 20;
    private static final int GAP_Y = 8;
    private static final int TOP_PADDING = 20;
    private static final int LEFT_PADDING = 10;
    /**
     * With four columns, column 3 starts at 50 + 3 * 68 = 254 and ends at 302, inside the 336 px
     * width.
     */
    private static final int APPS_PER_ROW = 4;

    // Master list of all apps – order matters for texture indices
    private static final AppIcon[] ALL_APPS = {
            new AppIcon(0, 0, "Quests"),
            new AppIcon(0, 0, "Legendary Tracking"), new AppIcon(0,0, "Key Items"),
            new AppIcon(0,0, "System Upgrades"),
            new AppIcon(0,0, "Wiki"),
            new AppIcon(0,0, "PC"),new AppIcon(0, 0, "Pokédex"), new AppIcon(0, 0, "Heal"),
            new AppIcon(0, 0, "Ender Chest")
    };
    /**
     * Apps shown in this session, rebuilt on every init. It starts empty, so the render and click
     * loops do nothing before init runs.
     */
    private AppIcon[] displayedApps = new AppIcon[0];


    public ArcPhoneScreen(ArcPhoneMenu menu, Inventory inventory, Component title) {
        // The given title is replaced by an empty one, and renderLabels draws nothing, so no title
        // text appears.
        super(menu, inventory, Component.empty());
        this.imageWidth  = SCREEN_WIDTH;
        this.imageHeight = SCREEN_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;

        // Update client cache and request server state
        com.braledor.legendarymonuments.data.ClientPlayerDataCache.update();
        com.braledor.legendarymonuments.network.QuestPayloads.RequestSyncPayload.sendToServer();
        // The unlocked set is read right after the sync request, from whatever the cache holds
        // after update().
        com.braledor.legendarymonuments.data.PlayerAppData appData = com.braledor.legendarymonuments.data.ClientPlayerDataCache.getAppData();
        Set<String> unlocked = appData.getUnlockedApps();

        java.util.List<AppIcon> visible = new java.util.ArrayList<>();
        AppIcon wikiApp = null;
        for (AppIcon app : ALL_APPS) {
            // Wiki is shown whether or not it is unlocked. It is held aside and appended after the
            // others, so unlocked {Quests, PC} gives [Quests, PC, Wiki].
            if (unlocked.contains(app.name) || "Wiki".equals(app.name)) {
                if ("Wiki".equals(app.name)) {
                    wikiApp = app;
                } else {
                    visible.add(app);
                }
            }
        }
        if (wikiApp != null) visible.add(wikiApp);
        displayedApps = visible.toArray(new AppIcon[0]);

        LegendaryMonuments.LOGGER.info("ArcPhone showing {} unlocked apps", displayedApps.length);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float delta, int mouseX, int mouseY) {
        // The outline is drawn at its full fixed size, centered on the window and then moved by
        // the offsets.
        int outlineW = 700;
        int outlineH = 390;
        int outlineX = (this.width  - outlineW) / 2 + OUTLINE_X_OFFSET;
        int outlineY = (this.height - outlineH) / 2 + OUTLINE_Y_OFFSET;
        int screenX  = (this.width  - SCREEN_WIDTH) / 2;
        int screenY  = (this.height - SCREEN_HEIGHT) / 2;

        guiGraphics.blit(PHONE_OUTLINE, outlineX, outlineY, 0, 0, outlineW, outlineH, outlineW, outlineH);
        // Blending is on only for the screen image, so its transparent pixels let the outline
        // beneath show through.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(PHONE_SCREEN, screenX, screenY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT);
        RenderSystem.disableBlend();

        // The xOffset of 3 must match the 3 passed to isOverPowerButton in mouseClicked, or the
        // drawn button and its clickable area drift apart.
        ArcPhoneUi.renderSideUi(
                guiGraphics,
                screenX, screenY,
                3,
                minecraft == null ? null : minecraft.level,
                mouseX, mouseY
        );

        // Layout and draw app icons
        for (int i = 0; i < displayedApps.length; i++) {
            AppIcon app = displayedApps[i];
            // Example: display index 5 gives row 1, col 1, so x = 10 + 40 + 68 = 118 and y = 20 +
            // 56 = 76.
            int row = i / APPS_PER_ROW;
            int col = i % APPS_PER_ROW;
            app.x = LEFT_PADDING + LEFT_BAR_SPACE + col * (APP_ICON_SIZE + GAP_X);
            app.y = TOP_PADDING + row * (APP_ICON_SIZE + GAP_Y);

            // The texture row comes from the app's index in ALL_APPS, not in displayedApps, so an
            // icon keeps its image when other apps are hidden. PC (index 5) samples v = 240 in a
            // 48x432 strip.
            int texIndex = 0;
            for (int j = 0; j < ALL_APPS.length; j++) {
                if (ALL_APPS[j].name.equals(app.name)) {
                    texIndex = j;
                    break;
                }
            }
            guiGraphics.blit(APP_ICONS, screenX + app.x, screenY + app.y, 0, APP_ICON_SIZE * texIndex,
                    APP_ICON_SIZE, APP_ICON_SIZE, APP_ICON_SIZE, APP_ICON_SIZE * ALL_APPS.length);

            // Draws a 12 px gift badge in the icon's top-right corner, inset 2 px, while quest
            // rewards are waiting.
            if ("Quests".equals(app.name) && com.braledor.legendarymonuments.data.QuestClientCache.hasClaimableRewards()) {
                int giftSize = 12;
                guiGraphics.blit(GIFT_ICON,
                        screenX + app.x + APP_ICON_SIZE - giftSize - 2,
                        screenY + app.y + 2,
                        0, 0, giftSize, giftSize, giftSize, giftSize);
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // super.render draws the background and calls renderBg, so tooltips are drawn on top.
        super.render(guiGraphics, mouseX, mouseY, delta);

        // Same origin as in renderBg. The stored app.x/app.y values are relative to it.
        int screenX = (this.width  - SCREEN_WIDTH) / 2;
        int screenY = (this.height - SCREEN_HEIGHT) / 2;
        for (AppIcon app : displayedApps) {
            int absX = screenX + app.x;
            int absY = screenY + app.y;
            if (isOverApp(mouseX, mouseY, absX, absY)) {
                guiGraphics.renderTooltip(this.font, Component.literal(app.name), mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    /**
     * Bounds are half-open, so an icon covers exactly 48x48 pixels and adjacent gaps never count
     * as a hit.
     */
    private boolean isOverApp(int mx, int my, int ax, int ay) {
        return mx >= ax && mx < ax + APP_ICON_SIZE && my >= ay && my < ay + APP_ICON_SIZE;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            int sx = (this.width  - SCREEN_WIDTH) / 2;
            int sy = (this.height - SCREEN_HEIGHT) / 2;
            // The power button is tested before the icons and wins if both would match.
            if (ArcPhoneUi.isOverPowerButton(mx, my, sx, sy, 3)) {
                this.onClose();
                return true;
            }
            for (AppIcon app : displayedApps) {
                int absX = sx + app.x;
                int absY = sy + app.y;
                // Mouse coordinates are truncated to int before the icon test.
                if (isOverApp((int)mx, (int)my, absX, absY)) {
                    handleClick(app.name);
                    return true;
                }
            }
        }
        // Other buttons, and left clicks that hit nothing, fall through to the default container
        // handling.
        return super.mouseClicked(mx, my, button);
    }

    /**
     * Names must match the ALL_APPS strings exactly. Anything else is only logged. Every matched
     * branch closes the phone through delayedOpen first. Quests and Legendary Tracking open a
     * screen on a fresh ArcPhoneMenu with container id 0. Key Items, PC, Heal and Ender Chest only
     * send a payload, leaving any follow-up to the server.
     */
    private void handleClick(String name) {
        switch (name) {
            case "Quests" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    minecraft.setScreen(new QuestsScreen(new ArcPhoneMenu(0, minecraft.player.getInventory()), minecraft.player.getInventory(), Component.literal("Quests")));
                }
            });
            case "Legendary Tracking" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    minecraft.setScreen(new LegendaryTrackingScreen(new ArcPhoneMenu(0, minecraft.player.getInventory()), minecraft.player.getInventory(), Component.literal("Legendary Tracking")));
                }
            });
            case "System Upgrades" -> delayedOpen(() -> {
                if (minecraft != null) {
                    minecraft.setScreen(new SystemUpgradesScreen());
                }
            });
            case "Key Items" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    com.braledor.legendarymonuments.network.KeyItemsOpenPayload.sendToServer();
                }
            });
            case "PC" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    com.braledor.legendarymonuments.network.PCOpenPayload.sendToServer();
                }
            });

            // Opens Cobblemon's Pokédex from the client's dex data. If that data is null, the
            // click only closes the phone.
            case "Pokédex" -> delayedOpen(() -> {
                if (minecraft != null) {
                    com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager dex =
                            com.cobblemon.mod.common.client.CobblemonClient.INSTANCE.getClientPokedexData();
                    if (dex != null) {
                        com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI.Companion.open(dex,
                                com.cobblemon.mod.common.client.pokedex.PokedexType.WHITE, null, null);
                    }
                }
            });
            case "Heal" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    com.braledor.legendarymonuments.network.HealPayload.sendToServer();
                }
            });
            case "Ender Chest" -> delayedOpen(() -> {
                if (minecraft != null && minecraft.player != null) {
                    EnderChestOpenPayload.sendToServer();
                }
            });
            // Shows a confirmation screen first. After either answer the screen is cleared, so the
            // player returns to the game, not to the phone.
            case "Wiki" -> delayedOpen(() -> {
                if (minecraft == null) return;

                final String url = "https://mod-wiki.example"; // <- put your wiki URL here

                // Ask before opening the link; if the user confirms, open using Minecraft's platform util.
                minecraft.setScreen(new ConfirmLinkScreen(
                        (confirmed) -> {
                            if (confirmed) {
                                // Opens in the OS default browser
                                net.minecraft.Util.getPlatform().openUri(url);
                            }
                            // Return the player to no-screen (or pass a parent screen if you like)
                            minecraft.setScreen(null);
                        },
                        url,
                        /* trusted */ true
                ));
            });
            default -> LegendaryMonuments.LOGGER.info("Clicked app: {}", name);
        }
    }

    /**
     * Closes the phone at once, then waits 150 ms on a daemon thread and hands the action to
     * minecraft.execute, so the screen change itself runs on the client thread. Being a daemon,
     * the thread does not keep the game process alive on exit.
     */
    private void delayedOpen(Runnable action) {
        this.onClose(); // Close the phone immediately

        Thread t = new Thread(() -> {
            try {
                Thread.sleep(150); // Short delay so the phone finishes closing
                if (minecraft != null) {
                    minecraft.execute(action); // Run on client thread
                }
            } catch (InterruptedException e) {
                LegendaryMonuments.LOGGER.error("Interrupted while waiting to open screen", e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * The game keeps running while the phone is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * x and y are mutable and overwritten on every renderBg. The zeros passed in ALL_APPS are only
     * initial values.
     */
    private static class AppIcon {
        public int x, y;
        public final String name;
        AppIcon(int x, int y, String name) {
            this.x = x; this.y = y; this.name = name;
        }
    }

}
