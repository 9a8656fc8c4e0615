/*
 * Draws the Arc Phone's system-upgrade page: a phone outline, the screen texture and four upgrade
 * icons in a two-column grid. Each icon has a caption, a tick or cross from the client's cached
 * app data, and the items the upgrade costs. Icon positions are written into the shared AppIcon
 * entries while drawing, and the tooltip and click code read them back, so drawing must come
 * before any hit test. A left click on a locked icon sends UnlockAppPayload to the server, while
 * the power button returns to the phone's home screen.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.network.UnlockAppPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * System Upgrades screen for Arc Phone.
 *
 * PHONE_OUTLINE:  arc_phone_outline.png   -> 700 x 390
 * PHONE_SCREEN:   arc_phone_app_screen.png -> 330 x 194
 * APP_ICONS:      arc_phone_app_icons.png -> 48 x 432
 *
 * This screen shows all available system upgrades with their requirements.
 * Each upgrade displays the app icon and the required items to unlock it.
 */
public class SystemUpgradesScreen extends Screen {
    private static final ResourceLocation PHONE_OUTLINE = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_outline.png");
    private static final ResourceLocation PHONE_SCREEN  = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_app_screen.png");
    private static final ResourceLocation APP_ICONS     = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_app_icons.png");

    // Targets / constants
    private static final int SCREEN_WIDTH      = 330;
    private static final int SCREEN_HEIGHT     = 194;
    private static final int APP_ICON_SIZE     = 48;
    private static final int OUTLINE_X_OFFSET  = 81;
    private static final int OUTLINE_Y_OFFSET  = 0;
    private static final int TOP_TITLE_SPACE   = 40;
    private static final int FIRST_COLUMN_X    = 60;   // column 1
    private static final int SECOND_COLUMN_X   = 185;  // column 2
    private static final int APPS_PER_ROW      = 2;
    private static final int GAP_Y             = 30;
    private static final int TEXT_GAP          = 8;

    /** Ordered upgrade list (row-major). */
    private static final AppIcon[] UPGRADE_APPS = {
            new AppIcon(0, 0, "PC",         "PC Upgrade"),
            new AppIcon(0, 0, "Pok\u00e9dex",    "Pok\u00e9dex Upgrade"),
            new AppIcon(0, 0, "Heal",       "Heal Upgrade"),
            new AppIcon(0, 0, "Ender Chest","Ender Chest Upgrade")
    };

    public SystemUpgradesScreen() {
        super(Component.translatable("screen.legendarymonuments.system_upgrades"));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // Besides painting the phone, this call refreshes every icon position that the tooltip
        // checks below rely on.
        drawScreenElements(guiGraphics, mouseX, mouseY);

        // Title
        guiGraphics.drawCenteredString(this.font,
                Component.translatable("screen.legendarymonuments.system_upgrades"),
                this.width / 2,
                (this.height - SCREEN_HEIGHT) / 2 + 22,
                0xFFFFFF);

        // Same centring as in drawScreenElements, so hit areas line up with the drawn icons; a
        // 330-wide screen in a 430-wide window starts at x = 50.
        int startX  = (this.width - SCREEN_WIDTH) / 2;
        int startY  = (this.height - SCREEN_HEIGHT) / 2;

        // Tooltips: app + cost items
        for (AppIcon app : UPGRADE_APPS) {
            if (isOverApp(mouseX, mouseY, startX + app.x, startY + app.y)) {
                guiGraphics.renderTooltip(this.font, Component.literal(app.name), mouseX, mouseY);
            }

            // Cost item tooltips
            List<ItemStack> costs = buildCosts(app.name);
            // Cost hit boxes mirror the drawn cost column: 10 pixels right of the 48-pixel icon, 4
            // pixels down, one 16x16 item slot every 22 pixels.
            int costXStart = startX + app.x + APP_ICON_SIZE + 10;
            int costYStart = startY + app.y + 4;
            for (int i = 0; i < costs.size(); i++) {
                int cx = costXStart;
                int cy = costYStart + i * 22;
                if (mouseX >= cx && mouseX < cx + 16 && mouseY >= cy && mouseY < cy + 16) {
                    guiGraphics.renderTooltip(this.font, costs.get(i).getHoverName(), mouseX, mouseY);
                }
            }
        }
    }

    private void drawScreenElements(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        final int outlineNativeW = 700;
        final int outlineNativeH = 390;

        // The 700x390 outline is centred and then shifted 81 pixels right, while the phone screen
        // itself stays centred.
        int outlineX = (this.width - outlineNativeW) / 2 + OUTLINE_X_OFFSET;
        int outlineY = (this.height - outlineNativeH) / 2 + OUTLINE_Y_OFFSET;

        int startX = (this.width - SCREEN_WIDTH) / 2;
        int startY = (this.height - SCREEN_HEIGHT) / 2;

        // Outline
        guiGraphics.blit(PHONE_OUTLINE, outlineX, outlineY,
                0, 0,
                outlineNativeW, outlineNativeH,
                outlineNativeW, outlineNativeH);

        // Phone screen
        RenderSystem.enableBlend();
        // Blending is on only while the phone-screen texture is drawn, so its alpha mixes with the
        // outline beneath, and it is switched off again afterwards.
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(PHONE_SCREEN, startX, startY, 0, 0,
                SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT);
        RenderSystem.disableBlend();

        // Uses the same origin and third argument (0) as the power-button test in mouseClicked, so
        // the drawn controls and the hit test agree.
        ArcPhoneUi.renderSideUi(guiGraphics, startX, startY, 0, this.minecraft == null ? null : this.minecraft.level, mouseX, mouseY);

        // Apps & items
        for (int i = 0; i < UPGRADE_APPS.length; i++) {
            AppIcon app = UPGRADE_APPS[i];

            // Icons fill rows left to right, two per row; for example i = 3 gives row 1, column 1,
            // so x = 185 and y = 40 + 1 * (48 + 30) = 118 relative to the phone screen.
            int row = i / APPS_PER_ROW;
            int col = i % APPS_PER_ROW;
            // Positions are stored on the shared static entries so render and mouseClicked can
            // hit-test them later.
            app.x = (col == 0) ? FIRST_COLUMN_X : SECOND_COLUMN_X;
            // Index i also picks the atlas row for the icon drawn next: v = (i + 5) * 48, which is
            // 384 for i = 3, the last 48-pixel row of the 432-high atlas.
            app.y = TOP_TITLE_SPACE + row * (APP_ICON_SIZE + GAP_Y);

            // App icon (icons for upgrades start at index 5 in the atlas)
            guiGraphics.blit(APP_ICONS,
                    startX + app.x, startY + app.y,
                    0, (i + 5) * APP_ICON_SIZE,
                    APP_ICON_SIZE, APP_ICON_SIZE,
                    APP_ICON_SIZE, 432);

            // Caption
            guiGraphics.drawString(this.font, app.description,
                    startX + app.x + (APP_ICON_SIZE / 2) - (this.font.width(app.description) / 2),
                    startY + app.y + APP_ICON_SIZE + TEXT_GAP,
                    0xFFFFFF, true);

            // Status badge
            PlayerAppData appData = ClientPlayerDataCache.getAppData();
            // Unlock state is looked up by the app name, the same key sent in UnlockAppPayload; a
            // green tick means unlocked and a red cross means locked, both inset 10 pixels from
            // the icon's bottom-right corner.
            boolean unlocked = appData.isAppUnlocked(app.name);
            String status = unlocked ? "\u2713" : "\u2717";
            guiGraphics.drawString(this.font, status,
                    startX + app.x + APP_ICON_SIZE - 10,
                    startY + app.y + APP_ICON_SIZE - 10,
                    unlocked ? 0x55FF55 : 0xFF5555, true);

            // Required items (right side)
            List<ItemStack> costs = buildCosts(app.name);
            // Costs stack downward beside the icon, 22 pixels apart, each with its "x" count drawn
            // 18 pixels to the right of the item.
            int costXStart = startX + app.x + APP_ICON_SIZE + 10;
            int costYStart = startY + app.y + 4;
            for (int ci = 0; ci < costs.size(); ci++) {
                ItemStack stack = costs.get(ci);
                int ix = costXStart;
                int iy = costYStart + ci * 22;
                guiGraphics.renderItem(stack, ix, iy);
                guiGraphics.drawString(this.font, "x" + stack.getCount(), ix + 18, iy + 4, 0xFFFFFF, true);
            }
        }
    }

    private boolean isOverApp(int mx, int my, int ax, int ay) {
        // The bounds are half-open: the 48-pixel square covers ax to ax + 47, so a point at ax +
        // 48 is outside.
        return mx >= ax && mx < ax + APP_ICON_SIZE && my >= ay && my < ay + APP_ICON_SIZE;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) is handled here; other buttons go straight to the default
        // handling.
        if (button == 0) {
            int startX = (this.width - SCREEN_WIDTH) / 2;
            int startY = (this.height - SCREEN_HEIGHT) / 2;

            // Power button
            if (ArcPhoneUi.isOverPowerButton(mouseX, mouseY, startX, startY, 0)) {
                // The power button is tested before the icons, so it wins wherever they overlap.
                ArcPhoneUi.openHome(this.minecraft, this::onClose);
                return true;
            }

            for (int i = 0; i < UPGRADE_APPS.length; i++) {
                AppIcon app = UPGRADE_APPS[i];
                // Mouse coordinates are truncated to ints and matched against positions from the
                // last draw; the first icon hit takes the click.
                if (isOverApp((int) mouseX, (int) mouseY, startX + app.x, startY + app.y)) {
                    handleClick(i);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void handleClick(int idx) {
        AppIcon app = UPGRADE_APPS[idx];
        PlayerAppData appData = ClientPlayerDataCache.getAppData();
        // An app that is already unlocked only gets an action-bar notice, and no request is sent.
        if (appData.isAppUnlocked(app.name)) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.legendarymonuments.app_already_unlocked", app.name), true);
            }
            return;
        }
        // Without a client or a player, nothing is sent at all.
        if (this.minecraft != null && this.minecraft.player != null) {
            // The confirmation follows the send inside the try, so if sending throws, the error is
            // logged and the player sees no message.
            try {
                UnlockAppPayload.sendToServer(app.name);
                this.minecraft.player.displayClientMessage(Component.translatable("message.legendarymonuments.app_unlock_requested", app.name), true);
            } catch (Throwable t) {
                LegendaryMonuments.LOGGER.error("Failed to send unlock request for {}", app.name, t);
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { // ESC
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Build the cost list for a given upgrade by app name.
     * All upgrades require the base Cobblemon "upgrade" plus item-specific materials.
     */
    private List<ItemStack> buildCosts(String appName) {
        // Every list starts with one cobblemon:upgrade item; for example "Ender Chest" yields
        // [upgrade x1, ender chest x1], while an unknown name gets only the base item.
        List<ItemStack> list = new ArrayList<>();

        // Resolve base Cobblemon upgrade item
        Item upgrade = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "upgrade"));
        list.add(new ItemStack(upgrade, 1));

        // Cases must match the AppIcon names exactly, including the accented é in Pokédex, or the
        // default branch adds nothing extra.
        switch (appName) {
            case "Pok\u00e9dex" -> {
                Item pokedex = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokedex_white"));
                list.add(new ItemStack(pokedex, 1));
            }
            case "PC" -> {
                Item pc = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pc"));
                list.add(new ItemStack(pc, 1));
            }
            case "Ender Chest" -> list.add(new ItemStack(Items.ENDER_CHEST, 1));
            case "Heal" -> {
                Item heal = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "healing_machine"));
                list.add(new ItemStack(heal, 1));
            }
            default -> { /* base only */ }
        }
        return list;
    }

    private static class AppIcon {
        /**
         * Offsets from the phone-screen origin, rewritten on every draw; until the first draw they
         * keep the constructor values, which are all 0.
         */
        public int x, y;
        /**
         * This name is the key for unlock state, cost lookup, tooltip text and the unlock request;
         * description is used only as the caption.
         */
        public final String name;
        public final String description;

        AppIcon(int x, int y, String name, String description) {
            this.x = x;
            this.y = y;
            this.name = name;
            this.description = description;
        }
    }
}
