// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.adapters.CobblemonRequirementAdapter: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.pokemon.adapters;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import java.util.HashMap;
import java.util.Map;
import kotlin.reflect.KClass;

/** Maps the "variant" names used in species data to requirement classes. */
public final class CobblemonRequirementAdapter {
    public static final CobblemonRequirementAdapter INSTANCE = new CobblemonRequirementAdapter();
    private final Map<String, KClass<? extends Requirement>> types = new HashMap<>();

    private CobblemonRequirementAdapter() {
    }

    public void registerType(String id, KClass<? extends Requirement> type) {
        types.put(id, type);
    }

    public KClass<? extends Requirement> getType(String id) {
        return types.get(id);
    }
}
