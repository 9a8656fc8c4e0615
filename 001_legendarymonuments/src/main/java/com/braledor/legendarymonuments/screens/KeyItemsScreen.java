/*
 * Shows the key items container menu as a phone-style screen centred in the window. renderBg draws
 * the phone outline, the blended app screen and ArcPhoneUi's side UI. It then draws the storage
 * and valid-items panels and a translucent backdrop behind the player inventory. renderLabels
 * repeats the same layout maths relative to leftPos and topPos, and mouseClicked repeats the phone
 * screen position to hit-test the power button, so offset changes must be made in all three.
 * Escape closes the screen, and the game keeps running while it is open.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.menu.KeyItemsMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;

public class KeyItemsScreen extends AbstractContainerScreen<KeyItemsMenu> {
    private static final ResourceLocation PHONE_OUTLINE =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_outline.png");
    private static final ResourceLocation PHONE_APP_SCREEN =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_app_screen.png");
    private static final ResourceLocation KEY_ITEM_STORAGE =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_key_item_storage.png");
    private static final ResourceLocation KEY_ITEM_AVAILABLE =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_key_item_available.png");
    /**
     * Each size is both the draw size and the full texture size, so every panel is drawn 1:1 from
     * its whole texture.
     */
    private static final int PHONE_OUTLINE_WIDTH = 700;
    private static final int PHONE_OUTLINE_HEIGHT = 390;
    private static final int PHONE_SCREEN_WIDTH = 330;
    private static final int PHONE_SCREEN_HEIGHT = 194;
    private static final int STORAGE_WIDTH = 175;
    private static final int STORAGE_HEIGHT = 173;
    private static final int AVAILABLE_WIDTH = 90;
    private static final int AVAILABLE_HEIGHT = 173;
    /**
     * Shifts the outline right of centre; PHONE_VERTICAL_OFFSET raises the whole phone 50 pixels
     * and is shared by drawing, labels and clicks.
     */
    private static final int OUTLINE_X_OFFSET = 81;
    private static final int PHONE_VERTICAL_OFFSET = -50;
    private static final int STORAGE_VERTICAL_OFFSET = 10;

    public KeyItemsScreen(KeyItemsMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // The base class centres leftPos and topPos from these, which positions slots and labels;
        // the background is centred on the window separately.
        this.imageWidth = 305;
        this.imageHeight = 273;
    }

    @Override
    protected void init() {
        super.init();
        // The title is moved far off screen; the inventory label lands at 273 - 94 = 179 below
        // topPos.
        this.titleLabelX = -1000;
        this.titleLabelY = -1000;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float delta, int mouseX, int mouseY) {
        // Positions here are window coordinates. In a 960x540 scaled window the phone screen is at
        // (315, 123) and the outline at (211, 25). The storage panel is at (347, 133), the valid
        // panel at x 522 and the inventory backdrop at y 320.
        int cx = width / 2;
        int cy = height / 2;

        int outlineX = cx - PHONE_OUTLINE_WIDTH / 2 + OUTLINE_X_OFFSET;
        int outlineY = cy - PHONE_OUTLINE_HEIGHT / 2 + PHONE_VERTICAL_OFFSET;
        int phoneScreenX = cx - PHONE_SCREEN_WIDTH / 2;
        int phoneScreenY = cy - PHONE_SCREEN_HEIGHT / 2 + PHONE_VERTICAL_OFFSET;
        int combinedWidth = STORAGE_WIDTH + AVAILABLE_WIDTH;
        // The 265-wide panel pair is narrower than the 330-wide screen, so the difference is
        // negative; -65 / 2 truncates to -32, placing storage 32 pixels right of the phone screen
        // edge.
        int storageX = phoneScreenX - (combinedWidth - PHONE_SCREEN_WIDTH) / 2;
        int availableX = storageX + STORAGE_WIDTH;
        int storageY = phoneScreenY + STORAGE_VERTICAL_OFFSET;
        int playerInvBgX = storageX;
        int playerInvBgY = storageY + STORAGE_HEIGHT + 14;
        int playerInvBgW = combinedWidth;
        int playerInvBgH = 76;

        guiGraphics.blit(PHONE_OUTLINE, outlineX, outlineY, 0, 0,
                PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT,
                PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT);

        // Blending is enabled only for the app screen so its transparent parts show the outline
        // beneath, and is turned off again before the panels.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(PHONE_APP_SCREEN, phoneScreenX, phoneScreenY, 0, 0,
                PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT,
                PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT);
        RenderSystem.disableBlend();

        // The -4 offset must match the one given to isOverPowerButton in mouseClicked; a null
        // level is passed when there is no client instance.
        ArcPhoneUi.renderSideUi(guiGraphics, phoneScreenX, phoneScreenY, -4,
                minecraft == null ? null : minecraft.level, mouseX, mouseY);
        guiGraphics.blit(KEY_ITEM_STORAGE, storageX, storageY, 0, 0,
                STORAGE_WIDTH, STORAGE_HEIGHT,
                STORAGE_WIDTH, STORAGE_HEIGHT);
        guiGraphics.blit(KEY_ITEM_AVAILABLE, availableX, storageY, 0, 0,
                AVAILABLE_WIDTH, AVAILABLE_HEIGHT,
                AVAILABLE_WIDTH, AVAILABLE_HEIGHT);

        // Drawn in the background pass, before the slots, so the inventory slots appear on top of
        // it.
        guiGraphics.fill(playerInvBgX, playerInvBgY, playerInvBgX + playerInvBgW, playerInvBgY + playerInvBgH, 0x80101010);
        guiGraphics.renderOutline(playerInvBgX, playerInvBgY, playerInvBgW, playerInvBgH, 0xAA8B8B8B);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // The tooltip is drawn after super.render so it sits above slots and labels.
        super.render(guiGraphics, mouseX, mouseY, delta);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Labels are drawn translated by leftPos and topPos, so the window centre is shifted back
        // by them to line the text up with renderBg's panels.
        int cx = this.width / 2 - leftPos;
        int cy = this.height / 2 - topPos;
        int phoneScreenX = cx - PHONE_SCREEN_WIDTH / 2;
        int phoneScreenY = cy - PHONE_SCREEN_HEIGHT / 2 + PHONE_VERTICAL_OFFSET;
        int combinedWidth = STORAGE_WIDTH + AVAILABLE_WIDTH;

        int storageStartX = phoneScreenX - (combinedWidth - PHONE_SCREEN_WIDTH) / 2;
        // The storage title sits at baseY + 3 over the storage panel; the two-line heading sits at
        // baseY - 10 and baseY, centred on the narrower right panel.
        int baseY = phoneScreenY + STORAGE_VERTICAL_OFFSET + 25;
        Component storageLabel = Component.literal("Key Items Storage");
        int storageLabelX = storageStartX + STORAGE_WIDTH / 2 - font.width(storageLabel) / 2;
        guiGraphics.drawString(font, storageLabel, storageLabelX, baseY + 3, 0xFFFFFF, false);

        Component validLine1 = Component.literal("Valid");
        Component validLine2 = Component.literal("Items");
        int availCenterX = storageStartX + STORAGE_WIDTH + AVAILABLE_WIDTH / 2;
        int validY = baseY - 10;
        guiGraphics.drawString(font, validLine1, availCenterX - font.width(validLine1) / 2, validY, 0xFFFFFF, false);
        guiGraphics.drawString(font, validLine2, availCenterX - font.width(validLine2) / 2, validY + 10, 0xFFFFFF, false);

        // Drawn here because this override does not call super, which would otherwise draw it.
        guiGraphics.drawString(font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        if (pKeyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.onClose();
            return true;
        }

        return super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Recomputes the phone screen origin exactly as renderBg does; only a left click on
            // the power button is consumed, opening the home screen with onClose handed to
            // ArcPhoneUi.
            int phoneScreenX = width / 2 - PHONE_SCREEN_WIDTH / 2;
            int phoneScreenY = height / 2 - PHONE_SCREEN_HEIGHT / 2 + PHONE_VERTICAL_OFFSET;
            if (ArcPhoneUi.isOverPowerButton(mouseX, mouseY, phoneScreenX, phoneScreenY, -4)) {
                ArcPhoneUi.openHome(minecraft, this::onClose);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
