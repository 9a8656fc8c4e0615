/*
 * Lets a player pick the type of a Regi statue with one button per RegiType value, stacked in a
 * centered column. Clicking a button sends the block position and the chosen type with
 * RegiStatueUpdatePacket, then closes the screen. The statue's current type is passed in, and its
 * button is greyed out so only a change can be sent.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.blocks.RegiStatueBlock;
import com.braledor.legendarymonuments.packets.RegiStatueUpdatePacket;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Screen for choosing the RegiType of a Regi statue.
 */
public class RegiStatueScreen extends Screen {
    private final BlockPos pos;
    /**
     * Type the statue had when the screen opened; it is used only to disable the matching button.
     */
    private final RegiStatueBlock.RegiType currentType;

    public RegiStatueScreen(BlockPos pos, RegiStatueBlock.RegiType currentType) {
        super(Component.literal("Regi Statue"));
        this.pos = pos;
        this.currentType = currentType;
    }

    @Override
    protected void init() {
        super.init();

        int buttonWidth = 120;
        int buttonHeight = 20;
        int centerX = this.width / 2;
        int startX = centerX - buttonWidth / 2;
        // The column starts three button heights above the vertical centre; with a height of 240
        // that is 120 - 60 = 60.
        int startY = this.height / 2 - (buttonHeight * 3);

        // Create a button for each RegiType
        RegiStatueBlock.RegiType[] types = RegiStatueBlock.RegiType.values();
        for (int i = 0; i < types.length; i++) {
            RegiStatueBlock.RegiType type = types[i];
            // Rows are 25 pixels apart (20 height plus a 5 gap), so the third button (i = 2) sits
            // at startY + 50.
            int y = startY + i * (buttonHeight + 5);

            Button button = Button.builder(
                Component.literal(type.getDisplayName()),
                btn -> {
                    // Send packet to server to update the statue type
                    RegiStatueUpdatePacket.send(this.pos, type);
                    this.onClose();
                }
            ).bounds(startX, y, buttonWidth, buttonHeight).build();

            // Disable the button if it's the current type
            if (type == this.currentType) {
                // An inactive button ignores clicks, so the statue's current type can't be sent
                // again.
                button.active = false;
            }

            this.addRenderableWidget(button);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
