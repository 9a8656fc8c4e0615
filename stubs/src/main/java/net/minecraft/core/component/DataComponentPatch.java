// Stand-in for Minecraft's net.minecraft.core.component.DataComponentPatch: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.component;

import java.util.Map;

/** A stack's changes to its item's defaults: a set value, or null for a removed one. */
public final class DataComponentPatch {
    final Map<DataComponentType<?>, Object> changes;

    DataComponentPatch(Map<DataComponentType<?>, Object> changes) {
        this.changes = changes;
    }
}
