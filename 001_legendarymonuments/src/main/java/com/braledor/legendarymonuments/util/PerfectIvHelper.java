package com.braledor.legendarymonuments.util;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.braledor.legendarymonuments.LegendaryMonuments;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;

/**
 * Utility to enforce a minimum of 3 perfect (31) IVs on a PokemonEntity.
 *
 * The entity is serialised to NBT via {@code saveWithoutId}, the IVs are edited,
 * and the result is written back via {@code load}. The {@code "Pokemon"} NBT sub-tag
 * holds IVs under {@code "IVs" → "Base" → stat-key → int}.
 */
public final class PerfectIvHelper {

    private PerfectIvHelper() {}

    /**
     * Shuffles the six stat keys and sets the first three to 31. Other IVs keep their values, so
     * any that were already 31 add to the count. Every failure is logged and swallowed, so callers
     * never see an exception.
     */
    public static void enforceAtLeastThreePerfectIvs(PokemonEntity pokemonEntity) {
        try {
            // Serialize the entity's data to NBT.
            CompoundTag entityTag = new CompoundTag();
            boolean serialized = false;
            try {
                Method saveMethod =
                        pokemonEntity.getClass().getMethod("saveWithoutId", CompoundTag.class);
                saveMethod.setAccessible(true);
                saveMethod.invoke(pokemonEntity, entityTag);
                serialized = true;
            } catch (Throwable ex) {
                LegendaryMonuments.LOGGER.warn("Could not serialize PokemonEntity NBT: {}", ex.toString());
            }
            // If serialisation failed, the entity is left untouched.
            if (!serialized) return;

            // The Cobblemon Pokemon sub-tag is stored under the key "Pokemon".
            if (!entityTag.contains("Pokemon")) {
                LegendaryMonuments.LOGGER.warn("Pokemon NBT tag not found in entity while enforcing IVs");
                return;
            }
            CompoundTag pokeTag = entityTag.getCompound("Pokemon");

            // IVs are stored under "IVs" → "Base" → stat keys (int values).
            if (!pokeTag.contains("IVs")) pokeTag.put("IVs", new CompoundTag());
            // Missing "IVs" or "Base" compounds are created empty, so the writes below always have
            // a target. With a new empty "Base", only the three chosen stats will hold values.
            CompoundTag allIvs = pokeTag.getCompound("IVs");
            if (!allIvs.contains("Base")) allIvs.put("Base", new CompoundTag());
            CompoundTag ivBase = allIvs.getCompound("Base");

            String[] allStats = {
                    "cobblemon:hp", "cobblemon:attack", "cobblemon:defence",
                    "cobblemon:special_attack", "cobblemon:special_defence", "cobblemon:speed"
            };
            // Pick 3 random stats and force IV to 31.
            List<String> statsList = new ArrayList<>();
            Collections.addAll(statsList, allStats);
            Collections.shuffle(statsList, new Random());
            // Shuffling without replacement yields three distinct stats, for example speed, hp and
            // defence. Each is overwritten with 31 whatever it held before.
            for (int i = 0; i < 3 && i < statsList.size(); i++) {
                ivBase.putInt(statsList.get(i), 31);
            }
            // Re-putting each level means the write-back holds whether getCompound returned the
            // stored child or a detached new tag.
            allIvs.put("Base", ivBase);
            pokeTag.put("IVs", allIvs);
            entityTag.put("Pokemon", pokeTag);

            // Apply the modified NBT back to the entity.
            boolean loaded = false;
            // load applies the whole tag, so every other field is reloaded from the snapshot taken
            // above.
            try {
                Method loadMethod =
                        pokemonEntity.getClass().getMethod("load", CompoundTag.class);
                loadMethod.setAccessible(true);
                loadMethod.invoke(pokemonEntity, entityTag);
                loaded = true;
            } catch (Throwable ex) {
                LegendaryMonuments.LOGGER.warn("Failed to apply NBT for perfect IV enforcement: {}", ex.toString());
            }
            if (!loaded) {
                LegendaryMonuments.LOGGER.warn("Failed to apply NBT for perfect IV enforcement");
            } else {
                LegendaryMonuments.LOGGER.debug("Applied at least three perfect IVs via NBT");
            }
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.warn("IV enforcement error: {}", t.toString());
        }
    }
}
