// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonProperties: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A partial description of a Pokémon ("entei level=40 shiny"), applied to build or change one. */
public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private String species;
    private Integer level;
    private Boolean shiny;
    private List<String> moves;
    private final Map<String, String> features = new LinkedHashMap<>();

    public void setSpecies(String species) {
        this.species = species;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public void setMoves(List<String> moves) {
        this.moves = moves;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        apply(pokemon);
        return pokemon;
    }

    public void apply(Pokemon pokemon) {
        if (species != null) pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(species));
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (moves != null) pokemon.setMoves(moves);
        pokemon.getFeatures().putAll(features);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Reads "species key=value flag ...": the first bare word is the species, other bare words are flags. */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int eq = token.indexOf('=');
                String key = (eq < 0 ? token : token.substring(0, eq)).toLowerCase(Locale.ROOT);
                String value = eq < 0 ? null : token.substring(eq + 1);
                switch (key) {
                    // A level key with no value or with a value that is not a number throws
                    // NumberFormatException in this stub, whereas Cobblemon's parser leaves the
                    // level unset.
                    case "level", "lvl", "l" -> properties.level = Integer.parseInt(value);
                    case "shiny", "s" -> properties.shiny = value == null || isTrue(value);
                    default -> {
                        if (value == null && properties.species == null) properties.species = key;
                        else properties.features.put(key, value == null ? "true" : value);
                    }
                }
            }
            return properties;
        }

        private static boolean isTrue(String value) {
            return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
        }
    }
}
