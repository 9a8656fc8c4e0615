// Stand-in for Minecraft's net.minecraft.network.chat.Style: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    public Style withColor(TextColor c) {
        return new Style(c, bold, italic, clickEvent, hoverEvent);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withColor(ChatFormatting format) {
        return format.getColor() == null ? this : withColor(format.getColor());
    }

    public Style withBold(Boolean b) {
        return new Style(color, b, italic, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean i) {
        return new Style(color, bold, i, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent e) {
        return new Style(color, bold, italic, e, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent e) {
        return new Style(color, bold, italic, clickEvent, e);
    }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? withBold(true) : format == ChatFormatting.ITALIC ? withItalic(true) : withColor(format);
    }
}
