// Stand-in for Minecraft's net.minecraft.advancements.critereon.ContextAwarePredicate: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;

/** A predicate with no conditions: it matches everything. */
public class ContextAwarePredicate {
    public static final Codec<ContextAwarePredicate> CODEC = Codec.unit(ContextAwarePredicate::new);
}
