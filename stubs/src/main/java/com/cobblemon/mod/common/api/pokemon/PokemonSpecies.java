// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonSpecies: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * The species registry. Cobblemon loads every species from its data; this stand-in knows the types of
 * the species below and makes any other name a normal-type species on first use.
 */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private static final String TYPES = "bulbasaur:grass/poison charmander:fire squirtle:water pikachu:electric "
            + "raichu:electric eevee:normal snorlax:normal altaria:dragon/flying vulpix:fire growlithe:fire ponyta:fire "
            + "magmar:fire voltorb:electric magnemite:electric/steel jynx:ice/psychic sneasel:dark/ice swinub:ice/ground "
            + "articuno:ice/flying zapdos:electric/flying moltres:fire/flying mew:psychic entei:fire raikou:electric "
            + "suicune:water lugia:psychic/flying hooh:fire/flying celebi:psychic/grass latias:dragon/psychic "
            + "latios:dragon/psychic regirock:rock regice:ice registeel:steel regigigas:normal regieleki:electric "
            + "regidrago:dragon uxie:psychic mesprit:psychic azelf:psychic dialga:steel/dragon palkia:water/dragon "
            + "giratina:ghost/dragon heatran:fire/steel cresselia:psychic darkrai:dark arceus:normal victini:psychic/fire "
            + "cobalion:steel/fighting terrakion:rock/fighting virizion:grass/fighting reshiram:dragon/fire "
            + "zekrom:dragon/electric kyurem:dragon/ice keldeo:water/fighting meloetta:normal/psychic hoopa:psychic/ghost "
            + "xerneas:fairy yveltal:dark/flying cosmog:psychic cosmoem:psychic solgaleo:psychic/steel lunala:psychic/ghost "
            + "marshadow:fighting/ghost meltan:steel melmetal:steel zacian:fairy zamazenta:fighting eternatus:poison/dragon "
            + "calyrex:psychic/grass glastrier:ice spectrier:ghost wochien:dark/grass chienpao:dark/ice tinglu:dark/ground "
            + "chiyu:dark/fire enamorus:fairy/flying";
    private final Map<String, Species> species = new HashMap<>();
    private final Map<String, String> knownTypes = new HashMap<>();

    private PokemonSpecies() {
        for (String entry : TYPES.split(" ")) {
            String[] parts = entry.split(":");
            knownTypes.put(parts[0], parts[1]);
        }
    }

    /**
     * This never returns null, unlike Cobblemon's getByName, which returns null for a name that
     * matches no loaded species.
     */
    public synchronized Species getByName(String name) {
        String id = name.toLowerCase(Locale.ROOT).replace("cobblemon:", "");
        return species.computeIfAbsent(id, key -> {
            List<String> types = Arrays.asList(knownTypes.getOrDefault(key, "normal").split("/"));
            String display = key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
            return new Species(display, ResourceLocation.fromNamespaceAndPath("cobblemon", key),
                    types.stream().map(ElementalTypes::get).toList());
        });
    }
}
