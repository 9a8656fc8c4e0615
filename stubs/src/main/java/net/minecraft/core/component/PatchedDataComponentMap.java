// Stand-in for Minecraft's net.minecraft.core.component.PatchedDataComponentMap: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.component;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/** A prototype map (an item's defaults) with per-stack changes on top; a removed entry is held as a null value. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Object> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new IdentityHashMap<>());
    }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Object> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return patch.containsKey(type) ? (T) patch.get(type) : prototype.get(type);
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new HashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value == null) {
                keys.remove(type);
            } else {
                keys.add(type);
            }
        });
        return keys;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        Object previous = get(type);
        if (value == null) {
            remove(type);
        } else if (value.equals(prototype.get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, value);
        }
        return (T) previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (prototype.has(type)) {
            patch.put(type, null);
        } else {
            patch.remove(type);
        }
        return previous;
    }

    public void setAll(DataComponentMap components) {
        for (DataComponentType<?> type : components.keySet()) {
            // This puts each value into the patch even when it equals the prototype's, whereas
            // Minecraft sets each one through set, which drops values equal to the defaults, so
            // asPatch can hold more entries here.
            patch.put(type, components.get(type));
        }
    }

    public DataComponentPatch asPatch() {
        return new DataComponentPatch(new IdentityHashMap<>(patch));
    }

    @SuppressWarnings("unchecked")
    public void applyPatch(DataComponentPatch changes) {
        changes.changes.forEach((type, value) -> set((DataComponentType<Object>) type, value));
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new IdentityHashMap<>(patch));
    }
}
