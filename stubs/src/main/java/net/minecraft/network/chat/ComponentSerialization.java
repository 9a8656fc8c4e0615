// Stand-in for Minecraft's net.minecraft.network.chat.ComponentSerialization: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

public final class ComponentSerialization {
    /** A component as its plain text. */
    public static final Codec<Component> FLAT_CODEC = Codec.STRING.xmap(Component::literal, Component::getString);

    private ComponentSerialization() {
    }
}
