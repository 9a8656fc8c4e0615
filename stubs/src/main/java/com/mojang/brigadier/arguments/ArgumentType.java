// Stand-in for Mojang's brigadier's com.mojang.brigadier.arguments.ArgumentType: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
