// Stand-in for Mojang's brigadier's com.mojang.brigadier.arguments.StringArgumentType: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;
    private final boolean quotable;

    private StringArgumentType(boolean greedy, boolean quotable) {
        this.greedy = greedy;
        this.quotable = quotable;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false, false);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public String parse(StringReader reader) throws CommandSyntaxException {
        if (greedy) {
            String rest = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return rest;
        }
        // Words run to the next space here; Brigadier's stop at characters other than letters,
        // digits and _ - . +
        return quotable ? reader.readString() : reader.readUnquotedString();
    }
}
