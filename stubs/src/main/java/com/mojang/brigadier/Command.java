// Stand-in for Mojang's brigadier's com.mojang.brigadier.Command: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
