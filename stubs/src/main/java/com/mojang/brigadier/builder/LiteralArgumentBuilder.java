// Stand-in for Mojang's brigadier's com.mojang.brigadier.builder.LiteralArgumentBuilder: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    public CommandNode<S> build() {
        return build(new CommandNode<>(literal, null, getRequirement(), getCommand()));
    }
}
