// Stand-in for Minecraft's net.minecraft.commands.CommandSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command's replies go (a player's messages, a console ...). */
@FunctionalInterface
public interface CommandSource {
    CommandSource NULL = message -> { };

    void sendSystemMessage(Component message);
}
