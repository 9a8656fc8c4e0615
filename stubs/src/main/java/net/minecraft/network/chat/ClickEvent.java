// Stand-in for Minecraft's net.minecraft.network.chat.ClickEvent: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        RUN_COMMAND
    }
}
