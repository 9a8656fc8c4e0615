// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Drawing is a no-op with a plain record of what was drawn: the textures blitted and the texts drawn. The pose stack is real, and drawString answers the x after the text. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<ResourceLocation> blits = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        texts.add(text.getString());
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        texts.add(text);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        texts.add(text.getString());
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        texts.add(text.getString());
    }
}
