// Stand-in for Minecraft's net.minecraft.network.chat.Component: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.chat;

import java.util.List;

/** A text tree: this node's text, its style and its appended siblings. */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** No translations are loaded: the text is the key, followed by the arguments. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text of this node and its siblings. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
