// Stand-in for Mojang's brigadier's com.mojang.brigadier.CommandDispatcher: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Command trees by their first literal; execute walks the input down a tree and runs the command reached. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Tries each usable child in turn (literals by word, arguments by parsing), backtracking on failure. */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return node.getCommand();
            throw new CommandSyntaxException(node == root ? "Unknown command" : "Unknown or incomplete command: " + reader.getString());
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command: " + reader.getRemaining());
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Takes the first usable child, in insertion order, whose branch parses to a command;
        // Brigadier instead parses every candidate and keeps the best, and a literal that matches
        // hides its argument siblings.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                if (child.getType() == null) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(reader));
                    } catch (CommandSyntaxException e) {
                        throw new CommandSyntaxException("Incorrect argument for command: " + e.getMessage());
                    }
                }
                return parse(child, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                arguments.remove(child.getName());
                if (error == null) error = e;
            }
        }
        reader.setCursor(start);
        if (error != null) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown command: " + reader.readUnquotedString() : "Incorrect argument for command: " + reader.getRemaining());
    }
}
