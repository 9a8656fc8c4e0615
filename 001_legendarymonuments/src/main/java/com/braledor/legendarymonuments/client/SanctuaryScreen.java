/*
 * Client screen for editing a sanctuary's settings: an active switch, four protection toggles, and
 * horizontal and vertical radius sliders. The constructor copies every value from the
 * SanctuaryScreenHandler; the widgets edit those local copies. Each click or slider change calls
 * sendUpdate, which sends the position together with all seven values through
 * SanctuaryUpdatePayload, so every update carries the whole state rather than just the changed
 * field. The panel is a translucent box with a centred title drawn over the widgets, and the
 * default container labels are suppressed.
 */
package com.braledor.legendarymonuments.client;

import com.braledor.legendarymonuments.network.SanctuaryUpdatePayload;
import com.braledor.legendarymonuments.screens.SanctuaryScreenHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SanctuaryScreen extends AbstractContainerScreen<SanctuaryScreenHandler> {
    /**
     * Identifies the sanctuary block each update payload is addressed to.
     */
    private final BlockPos sanctuaryPos;

    /**
     * Local copies of the settings; the toggles flip them and every send includes all of them.
     */
    private boolean active;
    private boolean explosionProtection;
    private boolean blockPlacement;
    private boolean blockBreaking;
    private boolean mobSpawning;
    /**
     * Moves into the range 1 to 101 once its slider is moved; until then it holds the handler's
     * value.
     */
    private int horizontalRadius;
    private int verticalRadius;

    private Button activeButton;
    private Button explosionButton;
    private Button placementButton;
    private Button breakingButton;
    private Button spawningButton;
    private AbstractSliderButton horizontalSlider;
    private AbstractSliderButton verticalSlider;

    public SanctuaryScreen(SanctuaryScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.sanctuaryPos = handler.getSanctuaryPos();
        // Set before init runs, because super.init centres the panel from imageWidth and
        // imageHeight when it computes leftPos and topPos.
        this.imageWidth = 256;
        this.imageHeight = 220;

        this.active = handler.isActive();
        this.explosionProtection = handler.isExplosionProtection();
        this.blockPlacement = handler.isBlockPlacement();
        this.blockBreaking = handler.isBlockBreaking();
        this.mobSpawning = handler.isMobSpawning();
        this.horizontalRadius = handler.getHorizontalRadius();
        this.verticalRadius = handler.getVerticalRadius();
    }

    @Override
    protected void init() {
        super.init();

        int buttonWidth = 100;
        // Widgets are stacked 25 pixels apart from topPos + 30; the last slider ends at topPos +
        // 200, inside the 220-pixel panel.
        int centerX = this.leftPos + this.imageWidth / 2;
        int startY = this.topPos + 30;

        // Active/Inactive toggle
        this.activeButton = Button.builder(
                Component.literal(active ? "Active" : "Inactive").withStyle(active ? ChatFormatting.GREEN : ChatFormatting.RED),
                button -> {
                    // The field is flipped first so the relabel and the sent payload both see the
                    // new value.
                    active = !active;
                    updateActiveButton();
                    sendUpdate();
                }
        ).bounds(centerX - buttonWidth / 2, startY, buttonWidth, 20).build();
        addRenderableWidget(activeButton);

        // Explosion protection toggle
        this.explosionButton = Button.builder(
                Component.literal("Explosions: " + (explosionProtection ? "Blocked" : "Allowed"))
                        .withStyle(explosionProtection ? ChatFormatting.RED : ChatFormatting.GREEN),
                button -> {
                    // A true flag is labelled "Blocked" in red; the Active button uses the
                    // opposite colours, with true shown in green.
                    explosionProtection = !explosionProtection;
                    updateExplosionButton();
                    sendUpdate();
                }
        ).bounds(centerX - 60, startY + 25, 120, 20).build();
        addRenderableWidget(explosionButton);

        // Block placement toggle
        this.placementButton = Button.builder(
                Component.literal("Placement: " + (blockPlacement ? "Blocked" : "Allowed"))
                        .withStyle(blockPlacement ? ChatFormatting.RED : ChatFormatting.GREEN),
                button -> {
                    blockPlacement = !blockPlacement;
                    updatePlacementButton();
                    sendUpdate();
                }
        ).bounds(centerX - 60, startY + 50, 120, 20).build();
        addRenderableWidget(placementButton);

        // Block breaking toggle
        this.breakingButton = Button.builder(
                Component.literal("Breaking: " + (blockBreaking ? "Blocked" : "Allowed"))
                        .withStyle(blockBreaking ? ChatFormatting.RED : ChatFormatting.GREEN),
                button -> {
                    blockBreaking = !blockBreaking;
                    updateBreakingButton();
                    sendUpdate();
                }
        ).bounds(centerX - 60, startY + 75, 120, 20).build();
        addRenderableWidget(breakingButton);

        // Mob spawning toggle
        this.spawningButton = Button.builder(
                Component.literal("Mob Spawning: " + (mobSpawning ? "Blocked" : "Allowed"))
                        .withStyle(mobSpawning ? ChatFormatting.RED : ChatFormatting.GREEN),
                button -> {
                    mobSpawning = !mobSpawning;
                    updateSpawningButton();
                    sendUpdate();
                }
        ).bounds(centerX - 65, startY + 100, 130, 20).build();
        addRenderableWidget(spawningButton);

        // Horizontal radius slider
        this.horizontalSlider = new AbstractSliderButton(
                centerX - 60, startY + 125, 120, 20,
                Component.literal("H-Radius: " + horizontalRadius),
                (horizontalRadius - 0.5) / 100.0
        ) {
            @Override
            protected void updateMessage() {
                // Slider position 0.0 to 1.0 maps to a radius of 1 to 101: 0.0 gives 1, 0.5 gives
                // 51. The starting position is (radius - 0.5) / 100, the middle of that radius's
                // step, so a radius of 51 starts at 0.505.
                horizontalRadius = (int) (value * 100) + 1;
                setMessage(Component.literal("H-Radius: " + horizontalRadius));
            }

            @Override
            protected void applyValue() {
                // Only applyValue sends. The slider calls it before updateMessage, so the local
                // radius is brought up to date first.
                updateMessage();
                // Every value change sends a full payload, so a single drag can send several.
                sendUpdate();
            }
        };
        addRenderableWidget(horizontalSlider);

        // Vertical radius slider
        this.verticalSlider = new AbstractSliderButton(
                centerX - 60, startY + 150, 120, 20,
                Component.literal("V-Radius: " + verticalRadius),
                (verticalRadius - 0.5) / 100.0
        ) {
            @Override
            protected void updateMessage() {
                // Same mapping as the horizontal slider: a value of 0.3 gives (int) 30.0 + 1 = 31,
                // and a value of 1.0 gives 101.
                verticalRadius = (int) (value * 100) + 1;
                setMessage(Component.literal("V-Radius: " + verticalRadius));
            }

            @Override
            protected void applyValue() {
                // As with the horizontal slider, the radius is recomputed before it is sent.
                updateMessage();
                sendUpdate();
            }
        };
        addRenderableWidget(verticalSlider);
    }

    private void updateActiveButton() {
        // Rebuilds the label from the field after each toggle, so the text matches what was just
        // sent.
        activeButton.setMessage(Component.literal(active ? "Active" : "Inactive")
                .withStyle(active ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    private void updateExplosionButton() {
        explosionButton.setMessage(Component.literal("Explosions: " + (explosionProtection ? "Blocked" : "Allowed"))
                .withStyle(explosionProtection ? ChatFormatting.RED : ChatFormatting.GREEN));
    }

    private void updatePlacementButton() {
        placementButton.setMessage(Component.literal("Placement: " + (blockPlacement ? "Blocked" : "Allowed"))
                .withStyle(blockPlacement ? ChatFormatting.RED : ChatFormatting.GREEN));
    }

    private void updateBreakingButton() {
        breakingButton.setMessage(Component.literal("Breaking: " + (blockBreaking ? "Blocked" : "Allowed"))
                .withStyle(blockBreaking ? ChatFormatting.RED : ChatFormatting.GREEN));
    }

    private void updateSpawningButton() {
        spawningButton.setMessage(Component.literal("Mob Spawning: " + (mobSpawning ? "Blocked" : "Allowed"))
                .withStyle(mobSpawning ? ChatFormatting.RED : ChatFormatting.GREEN));
    }

    private void sendUpdate() {
        // All seven values go into every payload, so the server's settings are replaced by this
        // screen's copy.
        SanctuaryUpdatePayload.send(sanctuaryPos, active, explosionProtection, blockPlacement,
                blockBreaking, mobSpawning, horizontalRadius, verticalRadius);
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        // Draw background
        context.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0x88000000);

        // Draw border
        context.renderOutline(this.leftPos, this.topPos, this.imageWidth, this.imageHeight, 0xFFFFFFFF);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The title is drawn after super.render so it sits on top of the background and widgets.
        super.render(context, mouseX, mouseY, delta);

        // Draw title
        Component title = Component.literal("Sanctuary Configuration").withStyle(ChatFormatting.BOLD);
        int titleWidth = this.font.width(title);
        // (imageWidth - titleWidth) / 2 centres the title; e.g. a 120-pixel title starts 68 pixels
        // in from leftPos.
        context.drawString(this.font, title, this.leftPos + (this.imageWidth - titleWidth) / 2, this.topPos + 10, 0xFFFFFF, false);
    }

    /**
     * Left empty so the default title and inventory labels are not drawn; the title comes from
     * render instead.
     */
    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        // Override to prevent rendering default labels
    }
}
