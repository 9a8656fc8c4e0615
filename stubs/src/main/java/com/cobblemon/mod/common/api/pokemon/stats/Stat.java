// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.stats.Stat: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

public interface Stat {
    ResourceLocation getIdentifier();
}
