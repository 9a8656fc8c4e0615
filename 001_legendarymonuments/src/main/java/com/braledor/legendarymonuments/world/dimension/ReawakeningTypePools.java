/*
 * Looks up species lists for one or two elemental types in a text resource of "type: species,
 * species" lines and caches the parsed map for the life of the class. getPool first asks pools(),
 * which loads the resource on the first call under a class lock and publishes it through a
 * volatile field, so every later call reads the same map without locking. Type names are
 * normalized on lookup in the same way as the keys are on load. Unknown input falls back to the
 * "normal" pool, or to a fixed four-species list if the resource has no such entry.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ReawakeningTypePools {
    private static final String RESOURCE_PATH = "data/legendarymonuments/reawakening/type_pools.txt";
    /**
     * Set once by pools(); an empty or partly filled map is also stored here, so a missing or
     * broken resource is not read again.
     */
    private static volatile Map<String, List<String>> cachedPools;

    private ReawakeningTypePools() {
    }

    /**
     * Resolves a pool in order: the exact pair key in given order, then the reversed pair, then
     * the pools of every type merged, then "normal". With types ["Rock", "Fighting"],
     * "rock/fighting" is tried, then "fighting/rock", and only if neither has entries are the
     * single-type pools joined.
     */
    public static List<String> getPool(List<String> types) {
        // Called before the input checks, so even an empty request triggers the one-time load.
        Map<String, List<String>> pools = pools();
        if (types == null || types.isEmpty()) {
            return pools.getOrDefault("normal", List.of("rattata", "eevee", "snorlax", "pidgeot"));
        }

        List<String> normalized = new ArrayList<>();
        for (String type : types) {
            // Null or blank entries are dropped, so ["", "Fire"] behaves like ["Fire"].
            if (type == null || type.isBlank()) {
                continue;
            }
            normalized.add(normalizeToken(type));
        }

        if (normalized.isEmpty()) {
            return pools.getOrDefault("normal", List.of("rattata", "eevee", "snorlax", "pidgeot"));
        }

        // Only the first two types form a pair key; a third type is used only in the merged
        // fallback.
        if (normalized.size() >= 2) {
            String direct = normalized.get(0) + "/" + normalized.get(1);
            List<String> exact = pools.get(direct);
            if (exact != null && !exact.isEmpty()) {
                return exact;
            }

            String reverse = normalized.get(1) + "/" + normalized.get(0);
            exact = pools.get(reverse);
            if (exact != null && !exact.isEmpty()) {
                return exact;
            }
        }

        // LinkedHashSet keeps the first type's species first and drops species shared by both
        // pools.
        Set<String> merged = new LinkedHashSet<>();
        for (String type : normalized) {
            merged.addAll(pools.getOrDefault(type, List.of()));
        }
        if (!merged.isEmpty()) {
            return new ArrayList<>(merged);
        }

        return pools.getOrDefault("normal", List.of("rattata", "eevee", "snorlax", "pidgeot"));
    }

    private static Map<String, List<String>> pools() {
        // Double-checked locking: the unlocked read of the volatile field skips the lock once
        // loaded, and the second read inside the lock stops two threads from both loading.
        Map<String, List<String>> local = cachedPools;
        if (local != null) {
            return local;
        }
        synchronized (ReawakeningTypePools.class) {
            local = cachedPools;
            if (local == null) {
                cachedPools = local = loadPools();
            }
        }
        return local;
    }

    private static Map<String, List<String>> loadPools() {
        Map<String, List<String>> pools = new HashMap<>();
        try (InputStream stream = ReawakeningTypePools.class.getClassLoader().getResourceAsStream(RESOURCE_PATH)) {
            if (stream == null) {
                LegendaryMonuments.LOGGER.warn("Missing Reawakening Sanctum type pool resource: {}", RESOURCE_PATH);
                return Collections.emptyMap();
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Blank lines and lines with no colon are ignored.
                    if (line.isEmpty() || !line.contains(":")) {
                        continue;
                    }

                    // The limit of 2 splits only at the first colon, so anything after it stays in
                    // the species part.
                    String[] parts = line.split(":", 2);
                    // An ampersand in the key becomes a slash, so "Rock & Steel" is stored as
                    // "rock/steel" and matches the pair key built in getPool.
                    String key = normalizeToken(parts[0]).replace(" ", "");
                    List<String> values = new ArrayList<>();
                    for (String rawName : parts[1].split(",")) {
                        String normalized = normalizeSpecies(rawName);
                        if (!normalized.isEmpty()) {
                            values.add(normalized);
                        }
                    }

                    // A line whose species all normalize to empty adds no key; a repeated key
                    // replaces the earlier line's list.
                    if (!values.isEmpty()) {
                        pools.put(key, values);
                    }
                }
            }

            return pools;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to load Reawakening Sanctum type pools", e);
            return pools;
        }
    }

    private static String normalizeToken(String input) {
        // NFD splits accented letters into base letter plus mark, and the marks are then removed,
        // so "Pokémon" becomes "pokemon"; everything but lowercase letters, digits and slashes is
        // dropped.
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .replace('&', '/')
                .replaceAll("[^a-z0-9/]+", "")
                .trim();
        return normalized;
    }

    private static String normalizeSpecies(String input) {
        // The gender symbols are mapped to letters before other symbols are stripped, so
        // "Nidoran♀" gives "nidoranf" and "Mr. Mime" gives "mrmime".
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .replace("♀", "f")
                .replace("♂", "m")
                .replaceAll("[^a-z0-9]+", "")
                .trim();
        return normalized;
    }
}
