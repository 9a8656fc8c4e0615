// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.stats.Stats: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

public enum Stats implements Stat {
    HP("hp"), ATTACK("attack"), DEFENCE("defence"), SPECIAL_ATTACK("special_attack"), SPECIAL_DEFENCE("special_defence"), SPEED("speed");

    private final ResourceLocation identifier;

    Stats(String path) {
        this.identifier = ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }

    @Override
    public ResourceLocation getIdentifier() {
        return identifier;
    }
}
