// Stand-in for Mojang's brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
