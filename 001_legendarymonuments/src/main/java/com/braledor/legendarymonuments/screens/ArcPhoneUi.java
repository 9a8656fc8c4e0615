/*
 * Shared drawing and hit testing for the phone's left strip: a time-of-day icon picked from the
 * level's day time, and a power button that is highlighted on hover. Positions are offsets from
 * the phone screen's top-left corner plus an xOffset. renderSideUi and isOverPowerButton build the
 * button rectangle the same way, so what is drawn and what is clickable agree. openHome closes the
 * current screen and reopens the phone's home screen after a short delay.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

public final class ArcPhoneUi {

    private static final ResourceLocation DAY = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/day.png");
    private static final ResourceLocation DUSK = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/dusk.png");
    private static final ResourceLocation NIGHT = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/night.png");
    private static final ResourceLocation DAWN = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/dawn.png");
    private static final ResourceLocation POWER = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_power_button.png");

    /**
     * Offsets are relative to the phone screen's origin, before the xOffset is added.
     */
    public static final int TIME_X = 14;
    public static final int TIME_Y = 35;
    public static final int TIME_SIZE = 21;
    public static final int POWER_X = 15;
    public static final int POWER_Y = 138;
    public static final int POWER_W = 20;
    public static final int POWER_H = 21;

    private ArcPhoneUi() {}

    public static void renderSideUi(GuiGraphics g, int phoneScreenX, int phoneScreenY, int xOffset,
                                    Level level, int mouseX, int mouseY) {
        ResourceLocation phaseTexture = textureForTime(level);
        int timeX = phoneScreenX + TIME_X + xOffset;
        int timeY = phoneScreenY + TIME_Y;
        int powerX = phoneScreenX + POWER_X + xOffset;
        int powerY = phoneScreenY + POWER_Y;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(phaseTexture, timeX, timeY, 0, 0, TIME_SIZE, TIME_SIZE, TIME_SIZE, TIME_SIZE);
        g.blit(POWER, powerX, powerY, 0, 0, POWER_W, POWER_H, POWER_W, POWER_H);
        RenderSystem.disableBlend();

        if (isOverPowerButton(mouseX, mouseY, phoneScreenX, phoneScreenY, xOffset)) {
            // Draws a faint translucent white overlay on the button while the mouse is over it.
            g.fill(powerX, powerY, powerX + POWER_W, powerY + POWER_H, 0x22FFFFFF);
        }
    }

    public static boolean isOverPowerButton(double mouseX, double mouseY,
                                            int phoneScreenX, int phoneScreenY, int xOffset) {
        int powerX = phoneScreenX + POWER_X + xOffset;
        int powerY = phoneScreenY + POWER_Y;
        return mouseX >= powerX && mouseX < powerX + POWER_W
                && mouseY >= powerY && mouseY < powerY + POWER_H;
    }

    /**
     * Does nothing when there is no player. Otherwise it runs closeAction immediately, waits 120
     * ms on a daemon thread, and then builds a new ArcPhoneScreen on the client thread. The player
     * is checked again there because it may have gone during the wait. An interrupt silently drops
     * the reopen.
     */
    public static void openHome(Minecraft minecraft, Runnable closeAction) {
        if (minecraft == null || minecraft.player == null) {
            return;
        }

        closeAction.run();
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(120);
                minecraft.execute(() -> {
                    if (minecraft.player == null) {
                        return;
                    }
                    Inventory inventory = minecraft.player.getInventory();
                    minecraft.setScreen(new ArcPhoneScreen(
                            new ArcPhoneMenu(0, inventory),
                            inventory,
                            Component.translatable("screen.legendarymonuments.arc_phone")
                    ));
                });
            } catch (InterruptedException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static ResourceLocation textureForTime(Level level) {
        // Takes the time within the current day: 0–11999 is day, 12000–12999 dusk, 13000–22999
        // night, and the rest dawn. For example, 37000 gives 13000, which is NIGHT, and a null
        // level counts as 0, which is DAY.
        long time = level == null ? 0L : level.getDayTime() % 24000L;
        if (time < 12000) return DAY;
        if (time < 13000) return DUSK;
        if (time < 23000) return NIGHT;
        return DAWN;
    }
}
