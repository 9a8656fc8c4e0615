// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);
}
