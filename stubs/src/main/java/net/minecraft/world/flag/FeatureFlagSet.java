// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    FeatureFlagSet(Set<String> flags) {
        this.flags = Set.copyOf(flags);
    }
}
