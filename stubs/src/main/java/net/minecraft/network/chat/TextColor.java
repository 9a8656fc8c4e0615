// Stand-in for Minecraft's net.minecraft.network.chat.TextColor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }
}
