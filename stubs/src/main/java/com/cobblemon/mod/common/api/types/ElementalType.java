// Stand-in for Cobblemon's com.cobblemon.mod.common.api.types.ElementalType: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.types;

/** A Pokémon type, such as fire; one instance per name (see ElementalTypes). */
public class ElementalType {
    private final String name;

    ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
