// Stand-in for Cobblemon's com.cobblemon.mod.common.api.types.ElementalTypes: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.types;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ElementalTypes {
    private static final Map<String, ElementalType> TYPES = new ConcurrentHashMap<>();

    private ElementalTypes() {
    }

    public static ElementalType get(String name) {
        return TYPES.computeIfAbsent(name.toLowerCase(Locale.ROOT), ElementalType::new);
    }
}
