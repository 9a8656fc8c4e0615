// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Species: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** A species: its name, id, types and evolutions (Cobblemon loads these from its data). */
public class Species {
    private final String name;
    private final ResourceLocation resourceIdentifier;
    private final List<ElementalType> types;
    private final Set<Evolution> evolutions = new LinkedHashSet<>();

    public Species(String name, ResourceLocation resourceIdentifier, List<ElementalType> types) {
        this.name = name;
        this.resourceIdentifier = resourceIdentifier;
        this.types = new ArrayList<>(types);
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public Iterable<ElementalType> getTypes() {
        return types;
    }

    public Set<Evolution> getEvolutions() {
        return evolutions;
    }

    @Override
    public String toString() {
        return name;
    }
}
