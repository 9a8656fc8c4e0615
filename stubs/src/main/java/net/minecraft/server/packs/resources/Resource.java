// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import net.minecraft.server.packs.PackResources;
import org.jetbrains.annotations.Nullable;

/** A file found in a resource pack: opened on demand. */
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(@Nullable PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }
}
