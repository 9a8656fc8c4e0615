// Stand-in for Minecraft's net.minecraft.commands.arguments.UuidArgument: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

public class UuidArgument implements ArgumentType<UUID> {
    public static UuidArgument uuid() {
        return new UuidArgument();
    }

    public static UUID getUuid(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    public UUID parse(StringReader reader) throws CommandSyntaxException {
        // This stub reads any unquoted token, while the game's argument reads only hexadecimal
        // digits and hyphens.
        String text = reader.readUnquotedString();
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid UUID: " + text);
        }
    }
}
