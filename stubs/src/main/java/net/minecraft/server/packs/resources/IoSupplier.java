// Stand-in for Minecraft's net.minecraft.server.packs.resources.IoSupplier: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
